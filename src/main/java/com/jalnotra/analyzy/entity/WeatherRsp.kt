/*
 * Pairs an integer status with a WeatherSingle payload that may be null.
 */
package com.jalnotra.analyzy.entity

class WeatherRsp(var status: Int, var data: WeatherSingle?)
