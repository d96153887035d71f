package app.weather.widget

import com.kassaev.weatherwidget.WeatherForegroundService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects the default network's availability into the service.
 */
class NetworkObserver(
    private val service: WeatherForegroundService
) {

    /**
     * Runs until cancelled; each availability change overwrites service.started, which gates
     * NotificationUpdater's fetch.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val c = service.networkObserver

        callbackFlow { NetworkCallbackRegistrar(c)(this) }.distinctUntilChanged()
            .collect { available ->
                service.started = available
            }
    }
}
