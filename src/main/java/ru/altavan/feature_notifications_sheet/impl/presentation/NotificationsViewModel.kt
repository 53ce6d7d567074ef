/*
 * Holds the sheet state and turns events into effects or interactor calls. The state is built once
 * from the NotificationType through UiModelFactory. CloseClicked and WalletClicked become
 * CloseSheet and OpenWallet side effects. ScreenResumed marks the sheet as shown through the
 * interactor on the injected dispatcher.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.notifications.config.SubscriptionNotificationConfig
import notifications.NotificationType
import notifications.NotificationsInteractor
import app.notifications.ui.NotificationsSheetState
import app.resources2.DrawableIds
import app.resources2.ResourceIds

class NotificationsViewModel(
    notificationType: NotificationType,
    private val notificationsSheetInteractor: NotificationsInteractor,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<NotificationsSheetState, NotificationsEffect, NotificationsEvent>(
    initialState = NotificationsSheetState(
        config = UiModelFactory.toUiModel(notificationType)
    )
) {
    private fun emitCloseSheet() {
        viewModelScope.launch {
            emitSideEffect(NotificationsEffect.CloseSheet)
        }
    }

    private fun emitOpenWallet() {
        viewModelScope.launch {
            emitSideEffect(NotificationsEffect.OpenWallet)
        }
    }

    private fun showLoading() {
        // The effect launches use viewModelScope's default dispatcher, but this one uses the
        // injected dispatcher. It runs on every resume, so setSheetShown(true) can be called many
        // times.
        viewModelScope.launch(dispatcher) {
            notificationsSheetInteractor.setSheetShown(true)
        }
    }

    override fun onEvent(event: NotificationsEvent) {
        when (event) {
            NotificationsEvent.CloseClicked -> emitCloseSheet()
            NotificationsEvent.WalletClicked -> emitOpenWallet()
            NotificationsEvent.ScreenResumed -> showLoading()
        }
    }

    private companion object UiModelFactory {
        fun toUiModel(type: NotificationType): SubscriptionNotificationConfig {
            return when (type) {
                // Dismissed reuses First's image and texts, so both types show the same sheet. The
                // when has no else branch, so any new NotificationType must get a branch here
                // before this compiles.
                NotificationType.First, NotificationType.Dismissed -> {
                    SubscriptionNotificationConfig(
                        iconId = DrawableIds.firstNotificationImage,
                        titleId = ResourceIds.firstNotificationTitle,
                        descriptionId = ResourceIds.firstNotificationDescription,
                        buttonTextId = ResourceIds.firstNotificationText,
                    )
                }
                NotificationType.Second -> {
                    SubscriptionNotificationConfig(
                        iconId = DrawableIds.secondNotificationImage,
                        titleId = ResourceIds.secondNotificationTitle,
                        descriptionId = ResourceIds.secondNotificationDescription,
                        buttonTextId = ResourceIds.secondNotificationText,
                    )
                }
            }
        }
    }
}
