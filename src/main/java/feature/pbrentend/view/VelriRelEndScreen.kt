/*
 * Wires the view model to the UI: each published state is drawn by VelriRelEndView, and each
 * DismissSheet side effect collapses and closes the given bottom sheet.
 */
package feature.pbrentend.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ru.altavan.feature_main_screen.pb_rent_end.impl.presentation.VelriRelEndBottomSheet

@Composable
internal fun VelriRelEndScreen(
    viewModel: VelriRelEndViewModel,
    bottomSheet: VelriRelEndBottomSheet,
) {
    // Reading the delegated value during composition makes this recompose whenever a new state is
    // published.
    val state by viewModel.collectAsState()
    VelriRelEndView(state = state)

    viewModel.collectSideEffect { asideEffect ->
        when (asideEffect) {
            VelriRelEndSheetSideEffect.DismissSheet -> bottomSheet.collapseAndClose()
        }
    }
}
