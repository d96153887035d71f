package app.weather.widget

import android.location.LocationManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether the GPS provider is enabled, every five seconds.
 */
class GpsStatusPoller(
    private val holder: LocationManagerHolder
) {

    /**
     * Emits immediately, then every 5 s; never returns, ending only on cancellation.
     */
    suspend fun invoke(collector: FlowCollector<Boolean>) {
        while (true) {
            collector.emit(
                holder.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            )
            delay(5_000L)
        }
    }
}
