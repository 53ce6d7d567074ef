/*
 * Lists the one-off actions QpayLaunchViewModel can ask the sheet to perform.
 */
package ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet

sealed class QpayLaunchSideEffect {
    object OpenQpayLink : QpayLaunchSideEffect()
}
