/*
 * Sends false into the producer channel it was built with, suspending while that channel's buffer
 * is full.
 */
package app.weather.widget

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

class ClearSignal(
    private val collector: ProducerScope<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        collector.send(false)
    }
}
