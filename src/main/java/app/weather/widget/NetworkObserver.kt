package app.weather.widget

import com.kassaev.weatherwidget.WeatherForegroundService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow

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

        Z1.q_2.A(callbackFlow { NetworkCallbackRegistrar(c)(this) })
            .collect { available ->
                service.started = available
            }
    }
}
