/*
 * Renders the promo view and closes the given sheet whenever the view model emits CloseSheet,
 * which is the only side effect handled.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import androidx.compose.runtime.Composable
import telsatia.TelsaTiaView

@Composable
internal fun TelsaTiaScreen(
    viewModel: TelsaTiaViewModel,
    bottomSheet: TelsaTiaBottomSheet
) {
    TelsaTiaView()
    viewModel.collectSideEffect {
        when (it) {
            TelsaTiaSideEffect.CloseSheet -> bottomSheet.close()
        }
    }
}
