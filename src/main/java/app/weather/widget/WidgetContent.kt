package app.weather.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize

/**
 * Composable content of the weather widget.
 * Reads the widget's Glance state and draws it inside a translucent full-size box.
 */
@Composable
fun WidgetContent() {
    // Per-instance state filled by NotificationUpdater through updateAppWidgetState; empty until
    // the first write.
    val prefs = currentState<Preferences>()

    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color(0xBEFFFFFF))
            .appWidgetBackground(),
        contentAlignment = Alignment.Center
    ) {
        WeatherWidgetContent(prefs)
    }
}
