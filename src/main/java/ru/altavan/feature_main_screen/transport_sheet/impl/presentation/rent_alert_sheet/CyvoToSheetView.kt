/*
 * Draws the sheet body from the view model's state and turns each one-shot side effect into
 * navigation. Every branch first collapses and closes the sheet it was given. Three branches then
 * pass the activity's fragment manager to the auth navigator, and one posts a fragment result
 * instead. The navigator is injected by default, so a caller can pass its own.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import auth.navigation.AuthNavigator
import org.koin.compose.koinInject
import cyvoto.CyvoToSheetContent
import cyvoto.CyvoToState
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
internal fun CyvoToSheetView(
    sheet: DefaultBottomSheet,
    viewModel: HelpViewModel,
    authRouter: AuthNavigator = koinInject()
) {
    val sheetState: CyvoToState by viewModel.collectAsState()

    // Draws the content from the current state on each recomposition. Side effects are handled
    // separately below.
    CyvoToSheetContent(sheetState)

    viewModel.collectSideEffect { sideEffect: ViewState ->
        when (sideEffect) {
            ViewState.OpenCyviRioLinking -> {
                sheet.collapseAndClose()
                authRouter.showPridaViaScreen(
                    sheet.requireActivity().supportFragmentManager,
                    PridaViaStageArgument.ConnectCyviRioToUrent
                )
            }

            ViewState.Finish -> {
                sheet.collapseAndClose()
            }

            ViewState.FinishAndProcessLastTariff -> {
                sheet.collapseAndClose()
                // Listeners on the activity's fragment manager for RENT_ALERT_RESULT receive
                // RENT_ALERT_PROCESS_SELECTED_TARIFF set to true. Finish closes the sheet without
                // posting this, so only this effect sends that signal.
                sheet.requireActivity().supportFragmentManager.setFragmentResult(
                    "RENT_ALERT_RESULT",
                    bundleOf("RENT_ALERT_PROCESS_SELECTED_TARIFF" to true)
                )
            }

            ViewState.OpenCyviRioBrowserLinking -> {
                sheet.collapseAndClose()
                // Uses the same stage argument as the linking branch above, but routes it through
                // the browser screen method.
                authRouter.showBrowserPridaViaScreen(
                    sheet.requireActivity().supportFragmentManager,
                    PridaViaStageArgument.ConnectCyviRioToUrent
                )
            }

            is ViewState.OpenPridaViaInfo -> {
                // Only this branch takes its argument from the effect. The others always pass
                // ConnectCyviRioToUrent.
                sheet.collapseAndClose()
                authRouter.showPridaViaInfo(
                    sheet.requireActivity().supportFragmentManager,
                    sideEffect.argument
                )
            }
        }
    }
}
