/*
 * Renders the activation screen from the view model's state and routes its side effects to the
 * bottom sheet. CloseSheet collapses and closes the sheet, and ReturnResult posts an empty
 * fragment result under the key PB_ACTIVATION_RESULT on the activity's fragment manager.
 */
package app.lormeno

import androidx.core.os.bundleOf
import androidx.activity.compose.BackHandler
import rent.activation.view.LormeNoView
import ru.altavan.feature_pb_rent_start.impl.presentation.activation.LormeNoBottomSheet
import androidx.compose.runtime.Composable
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.compose.collectAsState

@Composable
public fun showActivationScreen(viewModel: PowerbankActivationViewModel, bottomSheet: LormeNoBottomSheet) {
    val state = viewModel.collectAsState()
    // The empty handler swallows the system back press while this screen is shown.
    BackHandler {}
    LormeNoView(state.value)
    viewModel.collectSideEffect { event -> handleEffect(event, bottomSheet) }
}

private fun handleEffect(effect: ActivationEffect, bottomSheet: LormeNoBottomSheet) {
    if (effect == ActivationEffect.CloseSheet) {
        bottomSheet.collapseAndClose()
    } else {
        // Any effect besides the two known objects ends in an exception rather than being ignored.
        if (effect !is ActivationEffect.ReturnResult) {
            throw NoWhenBranchMatchedException()
        }
        bottomSheet.requireActivity().getSupportFragmentManager().setFragmentResult(
            "PB_ACTIVATION_RESULT",
            bundleOf()
        )
    }
}
