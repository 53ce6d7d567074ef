/*
 * Lists the screens the QR flow can open: app settings, card binding, a screen that takes an
 * optional city id, rent start, booking and balance. Implementations decide how each one is
 * launched.
 */
package ru.altavan.app.ui.main.qr

import ru.altavan.app.ui.base.Router
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface QrRouter : Router {
    fun showSettingsScreen(packageName: String)
    fun showCardBindingScreen(source: String)
    fun showSolteTiaScreen(cityId: String?)
    fun showRentStartScreen(transportId: String, tariffId: String, screenState: ScreenState)
    fun showBookingScreen(screenState: ScreenState)
    fun showBalanceActivity()
}
