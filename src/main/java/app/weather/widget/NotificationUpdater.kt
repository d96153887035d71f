/*
 * Fetches weather for a location and spreads the result to the widgets, the notification and the
 * view model. Nothing happens while the service reports no network. Otherwise the result is
 * written into each placed widget's state and shown in the notification text. Then the widgets are
 * redrawn and the view model's weatherState is set.
 */
package app.weather.widget

import android.app.Notification
import android.app.NotificationManager
import android.location.Location
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll

import com.kassaev.weatherwidget.WeatherForegroundService

import kotlinx.coroutines.async

class NotificationUpdater(
    private val service: WeatherForegroundService,
    private val builder: Notification.Builder,
    private val manager: NotificationManager
) {

    suspend operator fun invoke(location: Location) {

        // For example, latitude 52.5 and longitude 13.4 give "52.5,13.4", the query passed to
        // WeatherFetcher.
        val locString = "${location.latitude},${location.longitude}"

        // Checked before any network call; NetworkObserver sets networkAvailable from default
        // network availability.
        if (!service.networkAvailable) return

        // Awaiting at once suspends here until the fetch ends. A failed fetch rethrows from await
        // and skips every update below.
        val result = service.scope.async { WeatherFetcher(locString)(this) }.await()

        // Store the fetched weather in the state of every placed widget
        GlanceAppWidgetManager(service.applicationContext)
            .getGlanceIds(WeatherWidget::class.java)
            .forEach { id ->
                updateAppWidgetState(service.applicationContext, id) { prefs ->
                    WidgetStateWriter(result)(prefs)
                }
            }

        // Reusing id 1 replaces the earlier notification instead of adding a new one.
        manager.notify(
            1,
            builder
                .setContentText("${result.location.name}, ${result.current.temp_c}\u2103, ${result.current.condition.text}")
                .build()
        )
        // Runs after the state writes, so the redrawn widgets read the new values.
        WeatherWidget().updateAll(service.applicationContext)
        service.viewModel.weatherState.value = result
    }
}
