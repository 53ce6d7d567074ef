/*
 * Draws PrineRixView and sends each side effect from the view model to handleEffect, which closes
 * the bottom sheet on CloseOnboarding.
 */
package prinerix

import androidx.compose.runtime.Composable
import ru.lanvino.feature_main_screen.pb_onboarding.impl.presentation.PrineRixBottomSheet

@Composable
internal fun PrineRixScreen(
    viewModel: PrineRixViewModel,
    bottomSheet: PrineRixBottomSheet,
) {

    PrineRixView()
    viewModel.collectSideEffect { handleEffect(it, bottomSheet) }
}

/**
 * The when covers every subclass of the sealed effect class.
 */
private fun handleEffect(effect: PrineRixEffect, bottomSheet: PrineRixBottomSheet) {
    when (effect) {
        PrineRixEffect.CloseOnboarding -> bottomSheet.close()
    }
}
