/*
 * Shows the sheet's content for the current state and reacts to one-off effects from the view
 * model by closing the sheet or opening other screens. The navigators come from Koin by default,
 * so callers normally pass only the sheet and the view model. Each effect is handled in
 * handleSideEffectCallback, which uses the host activity's fragment manager for every screen it
 * opens.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

import androidx.compose.runtime.Composable
import auth.navigation.AuthNavigator
import app.help.HelpNavigator
import org.koin.compose.koinInject
import app.transport.rentnotallowed.RentNotAllowedSheetContent
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

@Composable
internal fun RentNotAllowedSheetView(
    sheet: DefaultBottomSheet,
    viewModel: HelpViewModel,
    helpRouter: HelpNavigator = koinInject(),
    authRouter: AuthNavigator = koinInject(),
) {
    val uiState = viewModel.collectAsState()

    RentNotAllowedSheetContent(uiState.value)

    viewModel.collectSideEffect {
        handleSideEffectCallback(
            sheet = sheet,
            sideEffect = it,
            helpRouter = helpRouter,
            authRouter = authRouter,
        )
    }
}

private fun handleSideEffectCallback(
    sheet: DefaultBottomSheet,
    sideEffect: ViewState,
    helpRouter: HelpNavigator,
    authRouter: AuthNavigator,
) {
    when (sideEffect) {
        ViewState.Finish -> {
            sheet.collapseAndClose()
        }

        // This is the only case that leaves this sheet open, and the help screen opens on top of
        // it with a default argument.
        ViewState.OpenHelpSheet -> {
            helpRouter.openHelp(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                argument = HelpArgument()
            )
        }

        // In this case and the next two, the sheet is closed first and then the target screen
        // opens. The two linking cases differ only in which navigator method shows the stage.
        ViewState.OpenCyviRioLinking -> {
            sheet.collapseAndClose()
            authRouter.showPridaViaScreen(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                verificationStage = PridaViaStageArgument.ConnectCyviRioToUrent
            )
        }

        ViewState.OpenCyviRioBrowserLinking -> {
            sheet.collapseAndClose()
            authRouter.showBrowserPridaViaScreen(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                pridaViaStage = PridaViaStageArgument.ConnectCyviRioToUrent
            )
        }

        is ViewState.OpenPridaViaInfo -> {
            sheet.collapseAndClose()
            authRouter.showPridaViaInfo(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                argument = sideEffect.argument
            )
        }
    }
}
