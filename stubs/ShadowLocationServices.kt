// Stand-in for Play services' fused location: its client forwards the fixes of Android's
// LocationManager (passive provider: each fix once) at the request's interval.
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)!!
            var forward: android.location.LocationListener? = null
            return Proxy.newProxyInstance(context.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                if (method.name == "requestLocationUpdates") {
                    forward = android.location.LocationListener((args[1] as LocationListener)::onLocationChanged)
                    val interval = (args[0] as LocationRequest).intervalMillis
                    // Only fixes reaching the passive provider are relayed, and only the request's
                    // interval is used; Play services obtains its own fixes.
                    manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, interval, 0f, forward!!, args[2] as Looper)
                } else if (method.name == "removeLocationUpdates") {
                    forward?.let(manager::removeUpdates)
                }
                // Every call, getLastLocation included, returns a completed task with null.
                Tasks.forResult(null)
            } as FusedLocationProviderClient
        }
    }
}
