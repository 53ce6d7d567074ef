/*
 * Backs QrColorManager with one MutableSharedFlow without replay: setState emits into it and
 * receiveChannel exposes that same flow.
 */
package ru.altavan.app.ui.main.qr.domain

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.altavan.app.ui.main.qr.data.QrState

class QrColorManagerImpl : QrColorManager {

    /**
     * The one-slot buffer lets emit return without waiting for a slow collector; with no
     * subscribers, emitted states are dropped.
     */
    private val qrStateChannel = MutableSharedFlow<QrState>(extraBufferCapacity = 1)

    override suspend fun setState(state: QrState) {
        qrStateChannel.emit(state)
    }

    override fun receiveChannel() = qrStateChannel
}
