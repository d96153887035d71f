/*
 * Turns each fused-location callback into a LocationSender coroutine launched in the producer's
 * scope, so the callback returns at once.
 */
package app.weather.widget

import android.location.Location

import com.google.android.gms.location.LocationListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class LocationCollector(
    private val collector: ProducerScope<Location>
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        collector.launch { LocationSender(location, collector)(this) }
    }
}
