/*
 * State comes in from the view model, and clicks go back to it through onEvent. Side effects come
 * out of collectSideEffect and become navigation through the auth navigator, with the fragment
 * manager taken from the sheet's activity.
 */
package app.auth.promo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import app.velvitix.ui.VelviTixContent
import auth.navigation.AuthNavigator
import org.koin.compose.koinInject
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

/**
 * The promo sheet's content: reports the showing once, and closes the sheet before it opens the
 * screen an effect names on the activity's fragment manager.
 */
@Composable
internal fun VelviTixScreen(
    sheet: DefaultBottomSheet,
    viewModel: CyviRioPromoViewModel,
    authRouter: AuthNavigator = koinInject(),
) {
    val state by viewModel.collectAsState()

    // Keyed on Unit, so recomposition does not send Create again.
    LaunchedEffect(Unit) { viewModel.onEvent(VelviTixIntent.Create) }

    VelviTixContent(state = state, onEvent = viewModel::onEvent)

    viewModel.collectSideEffect { effect ->
        sheet.collapseAndClose()
        val fragmentManager = sheet.requireActivity().supportFragmentManager
        // Every effect gets here only after the sheet has begun closing.
        when (effect) {
            VelviTixEffect.CyviRioConnectionClicked ->
                authRouter.showPridaViaScreen(fragmentManager, PridaViaStageArgument.ConnectCyviRioToUrent, isFromLeading = true)

            // This opens the same connect stage as the web view branch, but in the browser.
            VelviTixEffect.CyviRioBrowserConnectionClicked ->
                authRouter.showBrowserPridaViaScreen(fragmentManager, PridaViaStageArgument.ConnectCyviRioToUrent, isFromLeading = true)

            // Verification uses the browser and passes Verify with isFromProfile = false.
            VelviTixEffect.CyviRioBrowserVerificationClicked ->
                authRouter.showBrowserPridaViaScreen(
                    fragmentManager,
                    PridaViaStageArgument.Verify(isFromProfile = false),
                    isFromLeading = true
                )

            is VelviTixEffect.PridaViaClicked -> authRouter.showPridaViaInfo(fragmentManager, effect.argument)

            // Closing needs no navigation because the sheet was already closed above.
            VelviTixEffect.CloseClicked -> Unit
        }
    }
}
