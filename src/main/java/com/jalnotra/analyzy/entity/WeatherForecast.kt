/*
 * A forecast entry whose four text fields all default to empty strings.
 */
package com.jalnotra.analyzy.entity

class WeatherForecast(var date: String="", var high: String="", var low: String="", var type: String="")
