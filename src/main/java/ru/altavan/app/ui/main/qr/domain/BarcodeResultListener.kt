/*
 * Callback contract through which scan results are delivered as QrState values.
 */
package ru.altavan.app.ui.main.qr.domain

import ru.altavan.app.ui.main.qr.data.QrState

interface BarcodeResultListener {
    fun onReceiveBarcode(state: QrState)
}
