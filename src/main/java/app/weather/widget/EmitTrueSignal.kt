/*
 * Sends true into its producer channel; NetworkCallbackRegistrar uses it when a default network
 * becomes available.
 */
package app.weather.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

class EmitTrueSignal(
    private val collector: ProducerScope<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        collector.send(true)
    }
}
