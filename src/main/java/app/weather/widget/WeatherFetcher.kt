/*
 * Returns WeatherClient's getWeather result for its location text, such as "52.5,13.4".
 */
package app.weather.widget

import api.WeatherClient

import kotlinx.coroutines.CoroutineScope

class WeatherFetcher(
    private val locationText: String
) {

    suspend operator fun invoke(scope: CoroutineScope) =
        WeatherClient.api.getWeather(locationText)
}
