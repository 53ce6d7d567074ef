/*
 * Hosts the frozen subscription bottom sheet. It wires the view's events into the SheetViewModel
 * and turns the view model's side effects into a fragment result followed by closing the sheet.
 */
package welsavel

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import frozenstate.BindingEffect
import subscription.sheet.SheetViewModel
import ru.altavan.feature_subscription.impl.presentation.management.screens.frozen_bottom_sheet.FrozenBottomSheet

@Composable
fun FrozenBottomSheetScreen(bottomSheet: FrozenBottomSheet, viewModel: SheetViewModel) {
    // Side effects from the view model go to handleSideEffect together with the sheet they act on.
    viewModel.collectSideEffect { handleSideEffect(bottomSheet, it) }
    // The view's events go straight to the view model's processEvent.
    FrozenBottomSheetView(
        onEvent = viewModel::processEvent
    )
}

private fun handleSideEffect(bottomSheet: FrozenBottomSheet, sideEffect: BindingEffect) = when (sideEffect) {
    is BindingEffect.BackAction -> {
        // The result is posted before the sheet closes, under the FROZEN_SHEET_RESULT_KEY request
        // key, carrying the effect's autoRenewal value.
        bottomSheet.setFragmentResult(
            requestKey = "FROZEN_SHEET_RESULT_KEY",
            result = bundleOf("FROZEN_AUTO_RENEWAL_RESULT" to sideEffect.autoRenewal),
        )
        // The sheet closes without animation once the result is set.
        bottomSheet.collapseAndClose(isAnimated = false)
    }
}
