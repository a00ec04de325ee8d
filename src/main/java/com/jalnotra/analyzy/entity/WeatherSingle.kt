/*
 * Groups three text fields with a mutable forecast list, which starts empty by default.
 */
package com.jalnotra.analyzy.entity

class WeatherSingle(
        var city: String="",
        var ganmao: String="",
        var wendu: String="",
        var forecast: MutableList<WeatherForecast> = arrayListOf()
)
