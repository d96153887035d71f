/*
 * Lets Glance handle widget updates, then makes sure the weather service is running.
 */
package app.weather.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetReceiver

import com.kassaev.weatherwidget.WeatherForegroundService

class WeatherWidgetReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget = WeatherWidget()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // A service started this way must call startForeground soon, which
        // WeatherForegroundService.onCreate does. Later updates reach the running service without
        // creating it again.
        context.startForegroundService(Intent(context, WeatherForegroundService::class.java))
    }
}
