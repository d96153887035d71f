package app.weather.widget

import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.text.Text

import app.weather.widget.WidgetStateWriter.Companion.CONDITION
import app.weather.widget.WidgetStateWriter.Companion.PLACE
import app.weather.widget.WidgetStateWriter.Companion.TEMPERATURE

/**
 * The stored place, temperature and condition, or a placeholder before the first write.
 */
@Composable
fun WeatherWidgetContent(prefs: Preferences) {
    val place = prefs[PLACE] ?: return Text("Waiting for weather")
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(place)
        Text(prefs[TEMPERATURE].orEmpty())
        Text(prefs[CONDITION].orEmpty())
    }
}
