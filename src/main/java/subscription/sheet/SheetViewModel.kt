package subscription.sheet

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import frozenstate.AppColors
import frozenstate.BindingEffect
import kotlinx.coroutines.launch

/** The frozen-subscription sheet's view model: each button closes the sheet with its auto-renewal choice. */
class SheetViewModel : BaseViewModel<Unit, BindingEffect, AppColors>(Unit) {

    fun processEvent(event: AppColors) {
        viewModelScope.launch {
            when (event) {
                AppColors.OnBonusesClick -> emitSideEffect(BindingEffect.BackAction(autoRenewal = true))
                AppColors.OnSecondaryClick -> emitSideEffect(BindingEffect.BackAction(autoRenewal = false))
            }
        }
    }
}
