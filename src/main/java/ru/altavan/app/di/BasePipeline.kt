package ru.altavan.app.di

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class BasePipeline<T> {
    /**
     * Each subscriber gets its own buffer. Values posted with no open subscription are not kept.
     */
    private val ch = BroadcastChannel<T>(Channel.BUFFERED)

    fun postValue(value: T) {
        ch.offer(value)
    }

    fun subscribeFlow(): Flow<T> {
        return ch.asFlow()
    }

    fun subscribe(): ReceiveChannel<T> {
        // Cancel the returned channel to unsubscribe.
        return ch.openSubscription()
    }
}
