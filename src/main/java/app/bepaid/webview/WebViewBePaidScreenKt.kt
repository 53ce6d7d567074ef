/*
 * Shows the payment web view under a top bar and sends user intents and the back button to the
 * view model as events. State is re-read from the view model on every recomposition, while one-off
 * effects are collected separately and passed to handleSideEffect, which shows an error toast,
 * hands the activity's fragment manager to the map router, or closes the screen.
 */
package app.bepaid.webview

import androidx.compose.runtime.Composable
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import app.ui.topbar.topBarWithSubtitle
import bepaid.webview.ViewEffect
import bepaid.webview.ViewEvent
import bepaid.webview.WebViewBePaidViewModel
import fragmentcallbacks.FragmentListener
import org.koin.compose.koinInject
import ru.altavan.feature_webview_bepaid.impl.WebViewBePaidFragment
import ui.compose.systemBarsConfiguration

@Composable
fun WebViewBePaidScreen(
    fragment: WebViewBePaidFragment,
    viewModel: WebViewBePaidViewModel,
    mapRouter: FragmentListener = koinInject()
) {
    // Reading `.value` here makes the composable recompose whenever the view model publishes a new
    // state.
    val state = viewModel.collectAsState().value

    topBarWithSubtitle(
        subtitle = "",
        onBackClick = { viewModel.handleEvent(ViewEvent.BackClicked) },
        scrollOffset = { 0 }
    ) {
        WebViewBePaidView(state = state) { intent ->
            viewModel.handleEvent(intent)
        }
    }

    // Side effects are kept apart from state, so a toast or navigation fires when the effect is
    // emitted and does not fire again on later recompositions.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(fragment, sideEffect, mapRouter)
    }

    systemBarsConfiguration()
}

fun handleSideEffect(
    fragment: WebViewBePaidFragment,
    sideEffect: ViewEffect,
    mapRouter: FragmentListener
) {
    // Each effect maps to a single action on the fragment or the router.
    when (sideEffect) {
        is ViewEffect.ShowErrorToast -> fragment.createFragmentToast(
            ToastMessage.RedMessage(
                message = sideEffect.errorMessage
            )
        )

        is ViewEffect.ShowMapScreen -> mapRouter.onFragmentReady(fragment.requireActivity().supportFragmentManager)

        // Popping the parent manager's back stack removes this screen and returns to the entry
        // that was under it.
        ViewEffect.CloseScreen -> fragment.parentFragmentManager.popBackStack()
    }
}
