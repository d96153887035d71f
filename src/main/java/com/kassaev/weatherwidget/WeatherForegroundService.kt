/*
 * A foreground service that the widget receiver starts. It posts a low-importance notification and
 * then runs two coroutines on the main thread. One observes the network. The other polls the GPS
 * state and, for each new state, opens a fresh location stream asking for fixes every minute.
 * Every fix goes to NotificationUpdater together with the builder and manager made in onCreate.
 * Cancelling the scope in onDestroy ends all of this.
 */
package com.kassaev.weatherwidget

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent

import api.WeatherResponse

import app.weather.widget.ConnectivityHolder
import app.weather.widget.GpsStatusPoller
import app.weather.widget.LocationClientHolder
import app.weather.widget.LocationManagerHolder
import app.weather.widget.LocationRequester
import app.weather.widget.NetworkObserver
import app.weather.widget.NotificationUpdater

import com.google.android.gms.location.LocationServices

import exceptions.LocationUnavailableException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class WeatherForegroundService : Service() {

    /**
     * Everything launched here runs on the main looper, which the tests advance by hand.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * lazy delays construction until first read, because field initializers run before the service
     * has its context.
     */
    val connectivityHolder by lazy { ConnectivityHolder(this) }

    var networkAvailable = false

    /**
     * WeatherWidgetTest reads weatherState here to see the last fetched place.
     */
    val viewModel = WeatherViewModel()

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Recreating an existing channel does nothing, so repeating this on each onCreate is
        // harmless.
        manager.createNotificationChannel(NotificationChannel("weather", "Weather", NotificationManager.IMPORTANCE_LOW))
        val builder = Notification.Builder(this, "weather")
            .setSmallIcon(android.R.drawable.ic_menu_compass)
        // This must follow the receiver's startForegroundService promptly. Id 1 is the
        // notification the tests read.
        startForeground(1, builder.build())
        // Inside launch, this refers to the CoroutineScope, so the service is captured here.
        val service = this
        scope.launch { NetworkObserver(service)(this) }
        // distinctUntilChanged drops repeated equal states, so only a real change restarts
        // tracking. collectLatest cancels the running stream before starting the next one.
        scope.launch {
            // Each change of the GPS state restarts the location stream.
            flow { GpsStatusPoller(LocationManagerHolder(service)).invoke(this) }
                .distinctUntilChanged()
                .collectLatest {
                    // LocationUnavailableException ends this stream quietly until the next GPS
                    // change. Any other error escapes the launch and fails the scope.
                    callbackFlow {
                        // The 60-second interval is the minute that Phone's fix() advances the
                        // clock before each fix.
                        LocationRequester(
                            LocationClientHolder(service, LocationServices.getFusedLocationProviderClient(service)),
                            60_000L
                        )(this)
                    }
                        .catch { if (it !is LocationUnavailableException) throw it }
                        .collect { NotificationUpdater(service, builder, manager)(it) }
                }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops polling and location updates before the service is torn down.
        scope.cancel()
        super.onDestroy()
    }
}

class WeatherViewModel {
    /**
     * null until a response is stored.
     */
    val weatherState = MutableStateFlow<WeatherResponse?>(null)
}
