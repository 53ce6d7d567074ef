/*
 * One-shot actions the view model asks the screen to run.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation

sealed class NotificationsEffect {
    object CloseSheet : NotificationsEffect()
    object OpenWallet : NotificationsEffect()
}
