/*
 * Holds the state of a promo code details sheet and turns sheet clicks into one-off side effects.
 * The state is built once from the argument. onEvent hands each event to a private handler, and
 * each handler launches a coroutine in viewModelScope that emits one effect. The shown methods
 * only read state.
 */
package belvano

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import kotlinx.coroutines.launch

class BelvaNoViewModel(argument: DiscountPromocodeArgument) :
    BaseViewModel<DiscountPromocodeDetailsState, BelvaNoEffect, BelvaNoEvent>(
        initialState = toState(argument)
    ) {

    private fun closeSheet() {
        viewModelScope.launch {
            emitSideEffect(BelvaNoEffect.CloseSheet)
        }
    }

    private fun copyPromocodeToClipboard() {
        viewModelScope.launch {
            // Reads the current state at click time; a null view or code falls back through
            // orEmpty.
            val promocode = state.value.belvaNoView?.promoCode.orEmpty()
            emitSideEffect(BelvaNoEffect.CopyToClipboard(promocode))
        }
    }

    override fun onEvent(event: BelvaNoEvent) {
        when (event) {
            BelvaNoEvent.OnCopyPromoClicked -> copyPromocodeToClipboard()
            BelvaNoEvent.OnCloseClicked -> closeSheet()
        }
    }

    private companion object {
        fun toState(argument: DiscountPromocodeArgument): DiscountPromocodeDetailsState {
            val belvaNoView = argument.belvaNoView

            return DiscountPromocodeDetailsState(
                belvaNoView = belvaNoView,
                warningType = when (argument.entryPoint) {
                    // Branch order matters: a promo flagged both isTelsaTia and isTransportPromo
                    // and not in use matches the first branch and gets no warning. Any promo with
                    // inUse set gets InUse.
                    DiscountPromocodeArgument.EntryPoint.Powerbanks -> {
                        when {
                            belvaNoView.isTelsaTia && !belvaNoView.inUse -> null
                            belvaNoView.isTransportPromo && !belvaNoView.inUse -> DiscountPromocodeDetailsState.WarningType.Transport
                            belvaNoView.inUse -> DiscountPromocodeDetailsState.WarningType.InUse
                            else -> null
                        }
                    }
                    // Mirror of the Powerbanks branch with the two flags swapped; a not-in-use
                    // promo with neither flag gets null.
                    DiscountPromocodeArgument.EntryPoint.Transport -> {
                        when {
                            belvaNoView.isTransportPromo && !belvaNoView.inUse -> null
                            belvaNoView.isTelsaTia && !belvaNoView.inUse -> DiscountPromocodeDetailsState.WarningType.Powerbank
                            belvaNoView.inUse -> DiscountPromocodeDetailsState.WarningType.InUse
                            else -> null
                        }
                    }
                    // Default never warns, whatever the flags.
                    DiscountPromocodeArgument.EntryPoint.Default -> null
                }
            )
        }
    }
}
