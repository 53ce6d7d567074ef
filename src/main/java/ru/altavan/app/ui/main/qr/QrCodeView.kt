/*
 * Declares the calls a presenter can make on the QR scan screen: resume scanning, close the
 * screen, show the chosen or failed vehicle panel, and open card binding or the debt and deposit
 * dialogs.
 */
package ru.altavan.app.ui.main.qr

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.altavan.app.ui.base.BaseView
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.qr.data.QrVehicleData

interface QrCodeView : BaseView {

    fun resumeScan()

    fun closeQrScreen()

    fun showChosenVehicleInterface(vehicleNumber: String, bookingModel: RecyclerAdapterItem)

    fun showVehicleSelectedInfo(vehicleData: QrVehicleData)

    fun hideSelectedVehiclePanel()

    fun showBindCardScreen(source: String)

    fun showDepositNotEnoughDialog()

    fun showDebtDialog()

    fun showErrorVehicleInterface(error: String?)

    fun setScanButtonsVisibility(isVisible: Boolean)

    /**
     * The override exists only to attach SkipStrategy. A placeholder change then reaches views
     * that are attached at the time, but is never stored for views that attach later.
     */
    @StateStrategyType(SkipStrategy::class)
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        super.showErrorPlaceHolder(show, error)
    }

}
