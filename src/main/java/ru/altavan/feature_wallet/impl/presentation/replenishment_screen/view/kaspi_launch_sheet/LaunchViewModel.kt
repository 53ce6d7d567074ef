/*
 * Turns the continue click, the only sheet event, into a one-off OpenKaspiEffect emitted from
 * viewModelScope. The LaunchState given to BaseViewModel is never changed here.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import states.LaunchState

class LaunchViewModel :
    BaseViewModel<LaunchState, SheetEffect, SheetEvent>(LaunchState()) {

    private fun launchKaspi() {
        viewModelScope.launch {
            emitSideEffect(SheetEffect.OpenKaspiEffect)
        }
    }

    override fun onEvent(event: SheetEvent) {
        when (event) {
            SheetEvent.ContinueClickEvent -> launchKaspi()
        }
    }
}
