/*
 * Turns default-network callbacks into a Boolean stream: available sends true, and lost or
 * unavailable send false. It registers the callback, then suspends until the channel closes, and
 * unregisters it then.
 */
package app.weather.widget

import android.net.ConnectivityManager
import android.net.Network

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class NetworkCallbackRegistrar(
    private val holder: ConnectivityHolder
) {

    suspend operator fun invoke(collector: ProducerScope<Boolean>) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Callbacks cannot suspend, so each send is launched as a coroutine in the
                // producer scope, which is cancelled along with the flow.
                collector.launch { EmitTrueSignal(collector)(this) }
            }

            override fun onLost(network: Network) {
                collector.launch { EmitFalseSignal(collector)(this) }
            }

            override fun onUnavailable() {
                collector.launch { ClearSignal(collector)(this) }
            }
        }

        holder.connectivityManager.registerDefaultNetworkCallback(callback)
        collector.awaitClose { holder.connectivityManager.unregisterNetworkCallback(callback) }
    }
}
