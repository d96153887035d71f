package com.kassaev.weatherwidget

import api.WeatherResponse

import kotlinx.coroutines.flow.MutableStateFlow

class WeatherViewModel {
    /** The last fetched weather; null before the first. */
    val weatherState = MutableStateFlow<WeatherResponse?>(null)
}
