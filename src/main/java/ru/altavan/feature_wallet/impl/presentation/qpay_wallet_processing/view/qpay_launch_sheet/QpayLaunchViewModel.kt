/*
 * Turns a Launch event into a single OpenQpayLink side effect, emitted from a coroutine in
 * viewModelScope. The Placeholder state is never changed here, so this view model carries no
 * screen data.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import webview.sheet.support.Placeholder

class QpayLaunchViewModel : BaseViewModel<Placeholder, QpayLaunchSideEffect, QpayLaunchEvent>(
    Placeholder(),
) {
    override fun handleEvent(event: QpayLaunchEvent) {
        when (event) {
            QpayLaunchEvent.Launch -> launchOpenQpayLink()
        }
    }

    private fun launchOpenQpayLink() {
        viewModelScope.launch {
            emitSideEffect(QpayLaunchSideEffect.OpenQpayLink)
        }
    }
}
