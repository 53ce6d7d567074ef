package ru.altavan.app.ui.main.qr.domain

import kotlinx.coroutines.channels.BroadcastChannel

import ru.altavan.app.ui.main.qr.data.QrState

class QrColorManagerImpl : QrColorManager {

    /**
     * Capacity 1: subscribers only get states sent after they subscribe, and send suspends while a
     * subscriber's buffer is full.
     */
    private val qrStateChannel = BroadcastChannel<QrState>(1)

    override suspend fun setState(state: QrState) {
        qrStateChannel.send(state)
    }

    override fun receiveChannel() = qrStateChannel
}
