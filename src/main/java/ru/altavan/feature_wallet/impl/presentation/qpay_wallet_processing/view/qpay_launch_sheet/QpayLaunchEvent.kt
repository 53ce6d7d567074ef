/*
 * Launch is the only event, sent when the sheet's pay button is pressed.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet

sealed class QpayLaunchEvent {
    object Launch : QpayLaunchEvent()
}
