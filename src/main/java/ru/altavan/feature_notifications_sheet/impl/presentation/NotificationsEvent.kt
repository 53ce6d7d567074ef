/*
 * User and lifecycle inputs that the view model handles in onEvent.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation

sealed class NotificationsEvent {
    object CloseClicked : NotificationsEvent()
    object WalletClicked : NotificationsEvent()
    object ScreenResumed : NotificationsEvent()
}
