/*
 * Lays out the widget's stored preferences as a column of text lines.
 */
package app.weather.widget

import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.layout.Column
import androidx.glance.text.Text

/** What WidgetStateWriter stored, or a placeholder before. */
@Composable
fun WeatherWidgetContent(prefs: Preferences) {
    // If PLACE is absent, the placeholder is emitted and the function returns early, since Text
    // returns Unit.
    val place = prefs[PLACE] ?: return Text("Waiting for weather")
    Column {
        Text(place)
        // A missing temperature or condition shows as an empty line, not the placeholder.
        Text(prefs[TEMPERATURE].orEmpty())
        Text(prefs[CONDITION].orEmpty())
    }
}
