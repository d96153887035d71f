/*
 * Sends false into its producer channel; NetworkCallbackRegistrar uses it when the default network
 * is lost.
 */
package app.weather.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

class EmitFalseSignal(
    private val collector: ProducerScope<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        collector.send(false)
    }
}
