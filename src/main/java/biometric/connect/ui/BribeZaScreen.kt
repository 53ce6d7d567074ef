/*
 * Renders the BribeZa screen from the view model's state and turns its one-shot side effects into
 * fragment navigation. Each back press is sent to the view model as an OnNavigateBack event rather
 * than handled here. The navigators come from Koin unless the caller passes them. A PDF link opens
 * as a web page, help opens as a sheet, closing pops the back stack, and finishing verification
 * posts a fragment result.
 */
package biometric.connect.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.help.HelpNavigator
import app.mvi.dispatch
import ralletra.ViewEvent
import ralletra.BribeZaViewModel
import ralletra.SideEffect
import org.koin.compose.koinInject
import ru.altavan.feature_help.api.HelpArgument
import navigation.web.WebNavigator

@Composable
internal fun BribeZaScreen(
    fragmentManager: FragmentManager,
    viewModel: BribeZaViewModel,
    webViewRouter: WebNavigator = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
) {
    // Delegated state recomposes BribeZaView whenever the view model emits a new state.
    val state by viewModel.collectAsState()
    BribeZaView(state, viewModel::dispatch)
    BackHandler { viewModel.dispatch(ViewEvent.OnNavigateBack) }
    // Side effects are collected separately from state, so each one triggers navigation once
    // instead of on every recomposition.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sideEffect = sideEffect,
            fragmentManager = fragmentManager,
            webViewRouter = webViewRouter,
            helpRouter = helpRouter,
        )
    }
}

private fun handleSideEffect(
    sideEffect: SideEffect,
    fragmentManager: FragmentManager,
    webViewRouter: WebNavigator,
    helpRouter: HelpNavigator,
) {
    when (sideEffect) {
        is SideEffect.OpenPdfUrl -> webViewRouter.openWebPage(
            fragmentManager = fragmentManager,
            url = sideEffect.url,
            title = "",
        )

        is SideEffect.OpenHelpSheet -> helpRouter.openHelp(
            fragmentManager = fragmentManager,
            argument = HelpArgument(),
        )

        // Pops the back stack by the "VERIFICATION" entry name with flag 1 (inclusive)
        is SideEffect.Close ->
            fragmentManager.popBackStack("VERIFICATION", 1)
        is SideEffect.NotifyContinueAfterVerification -> fragmentManager.setFragmentResult(
            sideEffect.resultKey,
            bundleOf(sideEffect.source.orEmpty() to null),
        )
    }
}
