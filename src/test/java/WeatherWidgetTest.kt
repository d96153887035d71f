/*
 * Robolectric tests drive the widget through Phone's helpers. start() places a widget and builds
 * the service, fix() delivers a GPS fix, and network() flips connectivity. shown() joins the
 * notification text, the widget text and the service's last place with " | ", so one assertion
 * checks all three.
 */
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import app.weather.widget.LocationClientHolder
import app.weather.widget.LocationRequester
import com.google.android.gms.location.LocationServices
import exceptions.LocationUnavailableException
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherWidgetTest {
    /**
     * Before any fix the notification has no text, so its part reads "null", as does weatherState.
     */
    private fun shown() = "${notificationText()} | ${widgetText()} | ${service.viewModel.weatherState.value?.location?.name}"

    @Test
    fun weatherFollowsTheLocation() {
        start()
        assertEquals("null | Waiting for weather | null", shown())
        fix("55.75,37.61")
        // WeatherServer gives Moscow 5.9℃: 300 − 55.75·5 + 37.61 = 58.86, which rounds to 59 and
        // divides to 5.9. The condition index is 503 mod 5 = 3, Light rain.
        assertEquals("Moscow, 5.9℃, Light rain | Moscow 5.9℃ Light rain | Moscow", shown())
        fix("43.60,39.73")
        // A second, different place shows the stream keeps running after the first fix.
        assertEquals("Sochi, 12.2℃, Snow | Sochi 12.2℃ Snow | Sochi", shown())
    }

    /** A fix after off() shows nothing; one after on() shows its weather. */
    private fun gated(off: () -> Unit, on: () -> Unit) {
        start()
        off()
        // This fix arrives while off, so nothing may change.
        fix("55.75,37.61")
        assertEquals("null | Waiting for weather | null", shown())
        on()
        // Sochi rather than Moscow proves the result comes from this fix, not from a delayed
        // earlier one.
        fix("43.60,39.73")
        assertEquals("Sochi, 12.2℃, Snow | Sochi 12.2℃ Snow | Sochi", shown())
    }

    @Test
    fun aLostNetworkFetchesNothing() = gated({ network(false) }, { network(true) })

    @Test
    fun gpsStateRestartsTracking() =
        gated({ locations.setProviderEnabled(GPS_PROVIDER, false) }, { locations.setProviderEnabled(GPS_PROVIDER, true) })

    /** What ends LocationRequester's stream; null while it streams. */
    private fun refusal() = runCatching {
        val holder = LocationClientHolder(app, LocationServices.getFusedLocationProviderClient(app))
        // withTimeoutOrNull turns a stream still open after 100 ms into a null result, so only an
        // exception thrown within that window counts as a refusal.
        runBlocking { withTimeoutOrNull(100) { callbackFlow { LocationRequester(holder, 1L)(this) }.first() } }
    }.exceptionOrNull()

    @Test
    fun locationNeedsBothPermissionsAndAProvider() {
        // start() isn't called, so only the permissions granted here apply; fine alone is refused.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        assertTrue(refusal() is LocationUnavailableException)
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        assertTrue(refusal() is LocationUnavailableException)
        // Coarse stays granted, so both permissions are now held.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        locations.setProviderEnabled(GPS_PROVIDER, false)
        locations.setProviderEnabled(NETWORK_PROVIDER, true)
        // With GPS off, the network provider alone is enough.
        assertNull(refusal())
        locations.setProviderEnabled(NETWORK_PROVIDER, false)
        // With no provider enabled, the request is refused even with both permissions.
        assertTrue(refusal() is LocationUnavailableException)
    }
}
