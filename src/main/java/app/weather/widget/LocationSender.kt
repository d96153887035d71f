/*
 * Prints one location's coordinates, then sends it into the producer channel, which throws if that
 * channel has closed.
 */
package app.weather.widget

import android.location.Location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

class LocationSender(
    private val location: Location,
    private val collector: ProducerScope<Location>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        println("SEND ${location.latitude}, ${location.longitude}")
        collector.send(location)
    }
}
