/*
 * Carries the context and fused location client that LocationRequester reads for permission
 * checks, provider lookup and registering updates.
 */
package app.weather.widget

import android.content.Context
import android.location.LocationManager

import com.google.android.gms.location.FusedLocationProviderClient

class LocationClientHolder(
    val context: Context,
    val client: FusedLocationProviderClient
) {
    init {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
}
