/*
 * Looks up the system LocationManager once, at construction; GpsStatusPoller reads it to check the
 * GPS provider.
 */
package app.weather.widget

import android.content.Context
import android.location.LocationManager

class LocationManagerHolder(context: Context) {
    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
