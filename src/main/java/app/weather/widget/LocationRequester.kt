/*
 * Streams fused location updates into a producer channel until that channel closes. It first needs
 * coarse and fine location permission and at least one enabled GPS or network provider, and throws
 * LocationUnavailableException otherwise. It then registers a LocationCollector at the given
 * interval and suspends, removing the listener on close.
 */
package app.weather.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationRequest

import exceptions.LocationUnavailableException

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class LocationRequester(
    private val holder: LocationClientHolder,
    private val intervalMillis: Long
) {

    suspend operator fun invoke(collector: ProducerScope<Location>) {
        val context = holder.context

        // Both permissions must be granted. If either is missing, it throws before any request is
        // made.
        if (
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            throw LocationUnavailableException()
        }

        val locationManager = holder.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // It throws only when both are off; with GPS off but network on, updates are still
        // requested.
        if (!gpsEnabled && !networkEnabled) {
            throw LocationUnavailableException()
        }

        val request = LocationRequest.create()
            .apply {
                // The label makes the name resolve to the constructor value, not to any member of
                // the request with the same name.
                interval = this@LocationRequester.intervalMillis
            }

        // Listen for updates
        val listener = LocationCollector(collector = collector)

        // Callbacks are delivered on the main looper, so the calling thread needs no looper of its
        // own.
        holder.client.requestLocationUpdates(
            request, listener, Looper.getMainLooper()
        )

        // Suspend until the flow is closed
        collector.awaitClose {
            // Runs when the channel closes or the collector is cancelled, so the client stops
            // delivering to a dead channel.
            holder.client.removeLocationUpdates(listener)
        }
    }
}
