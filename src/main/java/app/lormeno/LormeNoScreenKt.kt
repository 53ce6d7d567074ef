package app.lormeno

import bundle.emptyBundle
import dispatcher.BackHandler
import rent.activation.view.ActivationView
import ru.altavan.feature_pb_rent_start.impl.presentation.activation.LormeNoBottomSheet
import runtime.Composable
import viewmodel.collectEffects
import viewmodel.collectState

@Composable
public fun showActivationScreen(viewModel: PowerbankActivationViewModel, bottomSheet: LormeNoBottomSheet) {
    val state = collectState(viewModel)
    // Empty handler swallows back presses while this screen is shown.
    BackHandler {}
    ActivationView(state.value)
    collectEffects(viewModel) { event -> handleEffect(event, bottomSheet) }
}

private fun handleEffect(effect: ActivationEffect, bottomSheet: LormeNoBottomSheet) {
    if (effect == ActivationEffect.CloseSheet) {
        bottomSheet.dismissSheet()
    } else {
        if (effect !is ActivationEffect.ReturnResult) {
            // Only CloseSheet and ReturnResult are handled; any other effect throws.
            throw NoWhenBranchMatchedException()
        }
        // Listeners must register this exact key; the result carries an empty bundle.
        bottomSheet.requireActivity().getSupportFragmentManager().setFragmentResult(
            "PB_ACTIVATION_RESULT",
            emptyBundle()
        )
    }
}
