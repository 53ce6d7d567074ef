package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ui.widgets.buttons.ButtonState2
import kotlinx.coroutines.delay
import mvi.StateScope
import mvi.postSideEffect
import mvi.reduce
import app.promocodes.PromoType
import app.result2.Result2
import ru.altavan.base_promocodes.api.BelvaNoView

class SollaTraInfoViewModel : ViewModel() {

    private suspend fun powerbankErrorHandler(
        error: Result2.Error?,
        scope: StateScope<ViewState, InfoEffect>,
    ) {
        // Prefers statusCode, then the custom exception message; a null error gives null.
        val messageError = error?.statusCode ?: error?.customServerExceptionCode?.message
        // Several messages share "no_balance"; an unknown message or a null error logs an empty
        // type.
        val fireBaseCode = when (error?.message) {
            "ErrorInvalidCard" -> "no_balance"
            "DebtFound" -> "no_balance"
            "DepositNotEnough" -> "no_balance"
            "AlreadyOrdered" -> "multi"
            "ActionNotAvailable" -> "no_powerbank"
            else -> ""
        }
        analyticsLogger.logEvent(
            event = "powerbank_errors",
            params = mapOf("type" to fireBaseCode),
        )
        scope.reduce {
            it.state.copy(
                buttonState = ButtonState2.DEFAULT,
                errorCode = messageError,
                isErrorVisible = true,
            )
        }
    }

    private suspend fun reloadFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToAddPromoCode)
    }

    private suspend fun showDialogFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateBack)
    }

    private suspend fun hideLoaderFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.ShowCardSelectSheet)
    }

    private suspend fun resetStateFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.reduce {
            it.state.copy(
                errorCode = null,
                isErrorVisible = false,
            )
        }
    }

    private suspend fun customMessageFlow(
        customMessage: String?,
        scope: StateScope<ViewState, InfoEffect>,
    ) {
        // Selecting the already selected promo code deselects it
        val belvaNoCode = if (customMessage == scope.state.selectedPromocode) {
            null
        } else {
            customMessage
        }
        // A deselected promo is sent as an empty string, because belvaNoCode is null then.
        evtaTecInteractor.applyPromoCode(
            code = belvaNoCode.orEmpty(),
            promoCodeType = PromoType.Pb,
        )
        // Stored only after applyPromoCode returns; if it throws, the previous selection stays.
        scope.reduce {
            it.state.copy(
                selectedPromocode = belvaNoCode,
            )
        }
    }

    private suspend fun applyPromoFlow(
        scope: StateScope<ViewState, InfoEffect>,
        belvaNoView: BelvaNoView,
    ) {
        // Clicks arriving while disabled return here. The flag is cleared before the side effect,
        // so a second tap during the pause below opens nothing.
        if (!scope.state.isPromoCodeClickEnabled) return
        scope.reduce {
            it.state.copy(isPromoCodeClickEnabled = false)
        }
        scope.postSideEffect(InfoEffect.ShowPromoCodeDetail(belvaNoView))

        // Keep promo clicks disabled briefly to avoid opening the detail twice
        delay(500L)
        // Re-enabled after the 500 ms pause on every call that got past the guard.
        scope.reduce {
            it.state.copy(isPromoCodeClickEnabled = true)
        }
    }

    private suspend fun clearErrorFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToPlusPromoLanding)
    }

    private suspend fun retryFlow(scope: StateScope<ViewState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToBrabeRoLanding)
    }
}
