/*
 * Contract for publishing QR states and observing them as a SharedFlow.
 */
package ru.altavan.app.ui.main.qr.domain

import kotlinx.coroutines.flow.SharedFlow

import ru.altavan.app.ui.main.qr.data.QrState

interface QrColorManager {
    suspend fun setState(state: QrState)
    fun receiveChannel(): SharedFlow<QrState>
}
