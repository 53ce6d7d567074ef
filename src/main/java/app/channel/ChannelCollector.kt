package app.channel

import Lh.B_2
import Mh.g_2

/**
 * Collector that sends every emitted value to the wrapped [channel].
 */
class ChannelCollector<T>(
    private val channel: B_2<T>
) : g_2<T> {
    /**
     * Each value goes straight to the channel in emission order, with no filtering.
     */
    override suspend fun emit(value: T) {
        channel.t(value)
    }
}
