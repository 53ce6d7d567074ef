/*
 * Broadcasts posted values to the current subscribers without suspending, either as a shared Flow
 * or as a separate channel for each call.
 */
package ru.altavan.app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.produceIn

class BasePipeline<T> {
    private val ch = MutableSharedFlow<T>(extraBufferCapacity = 64)

    fun postValue(value: T) {
        // Values posted while there are no subscribers are lost, since nothing is replayed.
        ch.tryEmit(value)
    }

    fun subscribeFlow(): Flow<T> {
        return ch
    }

    fun subscribe(): ReceiveChannel<T> {
        return ch.produceIn(CoroutineScope(Dispatchers.Unconfined))
    }
}
