package app.weather.widget

import android.location.Location

import com.google.android.gms.location.LocationListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class LocationCollector(
    private val collector: ProducerScope<Location>
) : LocationListener {

    // Callbacks cannot suspend, so each fix is sent from a coroutine in the producer's scope.
    override fun onLocationChanged(location: Location) {
        collector.launch { LocationSender(location, collector)(this) }
    }
}
