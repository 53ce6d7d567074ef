/*
 * Starts from a state built from the opening argument and turns the buy-button event into a
 * ShowBrabeRoLanding side effect. It emits the effect from a coroutine in viewModelScope, so the
 * emission is cancelled along with the view model.
 */
package galsaro

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubSheetArgument

class ReferralUnSubSheetViewModel(
    private val argument: ReferralUnSubSheetArgument
) : BaseViewModel<ReferralUnSubSheetState, ReferralUnSubSheetSideEffect, ReferralUnSubSheetEvent>(
    ReferralUnSubSheetState(argument)
) {
    override fun handleEvent(event: ReferralUnSubSheetEvent) {
        when (event) {
            ReferralUnSubSheetEvent.OnBuySubscriptionButtonClicked -> {
                emitBrabeRoLanding()
            }
        }
    }

    private fun emitBrabeRoLanding() {
        viewModelScope.launch {
            emitSideEffect(ReferralUnSubSheetSideEffect.ShowBrabeRoLanding)
        }
    }
}
