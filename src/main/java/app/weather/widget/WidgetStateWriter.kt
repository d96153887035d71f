/*
 * Copies one WeatherResponse into the Glance preference keys that WeatherWidgetContent reads back.
 */
package app.weather.widget

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import api.WeatherResponse

/**
 * Values are stored under these key strings, so renaming one loses access to values already saved.
 */
val PLACE = stringPreferencesKey("place")
val TEMPERATURE = stringPreferencesKey("temperature")
val CONDITION = stringPreferencesKey("condition")

class WidgetStateWriter(
    private val result: WeatherResponse
) {

    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[PLACE] = result.location.name
        // A temp_c of 5.9 is stored as "5.9℃"; Double formatting keeps ".0", so 12.0 becomes
        // "12.0℃".
        prefs[TEMPERATURE] = "${result.current.temp_c}\u2103"
        prefs[CONDITION] = result.current.condition.text
    }
}
