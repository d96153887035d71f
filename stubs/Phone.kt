// The phone's part, Robolectric being the host: a launcher placing a widget, the network and the
// location fixes. The tests use its steps. Run: mvn -B test -Dtest=Phone -Dlocations="55.75,37.61"
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.weather.widget.WeatherWidgetReceiver
import com.kassaev.weatherwidget.WeatherForegroundService
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class Phone {
    @Test
    fun run() {
        start()
        println("before any fix -> widget: ${widgetText()}")
        for (at in System.getProperty("locations", "55.75,37.61").split(" ")) {
            fix(at)
            println("$at -> notification: ${notificationText()} | widget: ${widgetText()}")
        }
    }
}

val app get() = RuntimeEnvironment.getApplication()
val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
private var widgetId = 0
lateinit var service: WeatherForegroundService

/** Runs the main looper while the HTTP call and Glance finish. */
fun settle() = repeat(40) { Thread.sleep(25); ShadowLooper.idleMainLooper(50, MILLISECONDS) }

fun start() {
    WeatherServer.url
    shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    // A new process: a new WorkManager and widget.
    WorkManagerImpl.setDelegate(null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManager.initialize(app, Configuration.Builder().build())
    val receiver = ComponentName(app, WeatherWidgetReceiver::class.java)
    widgets.putWidgetInfo(++widgetId, AppWidgetProviderInfo().apply { provider = receiver })
    app.sendBroadcast(
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
    )
    settle()
    // Robolectric only records the receiver's startForegroundService, unlike Android, which
    // creates the service. Here it is built and created from that recorded intent.
    service = Robolectric.buildService(WeatherForegroundService::class.java, shadowOf(app).nextStartedService)
        .create().get()
    network(true)
}

fun network(available: Boolean) {
    val manager = app.getSystemService(ConnectivityManager::class.java)!!
    for (it in shadowOf(manager).networkCallbacks) {
        // Unlike a device, where the system calls these, the callbacks run only when network() is
        // called, directly on the test thread.
        if (available) it.onAvailable(manager.activeNetwork!!) else it.onLost(manager.activeNetwork!!)
    }
    settle()
}

/** A GPS fix at "lat,lon", an interval after the last. */
fun fix(at: String) {
    ShadowLooper.idleMainLooper(1, MINUTES)
    val (lat, lon) = at.split(",").map(String::toDouble)
    locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    settle()
}

fun notificationText() = shadowOf(app.getSystemService(NotificationManager::class.java))
    .getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TEXT)

fun widgetText() = shadowOf(widgets.getViewFor(widgetId)).innerText()
