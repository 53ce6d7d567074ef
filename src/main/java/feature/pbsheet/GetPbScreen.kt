/*
 * Draws the static sheet content and closes the host bottom sheet when the presenter emits
 * CloseSheet.
 */
package feature.pbsheet

import androidx.compose.runtime.Composable
import ru.altavan.feature_main_screen.get_pb_sheet.impl.presentation.GetPbBottomSheet

@Composable
internal fun GetPbScreen(
    viewModel: SollaTraSheetPresenter,
    bottomSheet: GetPbBottomSheet
) {
    GetPbView()

    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(sideEffect, bottomSheet)
    }
}

private fun handleSideEffect(sideEffect: GetPbSideEffect, bottomSheet: GetPbBottomSheet) {
    // The when has no else branch, so adding a GetPbSideEffect subtype requires a matching case
    // here.
    when (sideEffect) {
        GetPbSideEffect.CloseSheet -> {
            bottomSheet.close()
        }
    }
}
