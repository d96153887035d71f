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
     * Runs until cancelled; each availability change overwrites service.networkAvailable, which
     * gates NotificationUpdater's fetch.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        callbackFlow { NetworkCallbackRegistrar(service.connectivityHolder)(this) }
            .distinctUntilChanged()
            .collect { available ->
                service.networkAvailable = available
            }
    }
}
