/*
 * Callback through which the manual input dialog delivers a dash-free vehicle number.
 */
package ru.altavan.app.ui.main.qr

interface ManualInputListener {
    fun chooseTransport(transportNumber: String)
}
