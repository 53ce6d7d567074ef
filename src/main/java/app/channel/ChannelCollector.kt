package app.channel

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that sends every emitted value to the wrapped [channel].
 */
class ChannelCollector<T>(
    private val channel: SendChannel<T>
) : FlowCollector<T> {
    /**
     * Each value goes straight to the channel in emission order, with no filtering.
     */
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
