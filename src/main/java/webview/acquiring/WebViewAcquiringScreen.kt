/*
 * Connects the acquiring web page screen to its view model. State decides whether the page is
 * drawn, user events go back through handleEvent, and one-off effects are turned into fragment
 * navigation. The fragment listener defaults to one injected by Koin, so callers pass it only to
 * override it.
 */
package webview.acquiring

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import fragmentcallbacks.FragmentListener
import webview.acquiring.viewmodel.BindingEffect
import webview.acquiring.viewmodel.WebViewAcquiringEffect
import webview.acquiring.viewmodel.WebViewAcquiringEvent
import webview.acquiring.viewmodel.WebViewAcquiringViewModel
import org.koin.compose.koinInject
import ui.compose.systemBarsConfiguration

@Composable
fun WebViewAcquiringScreen(
    fragment: Fragment,
    viewModel: WebViewAcquiringViewModel,
    bindingEffect: BindingEffect,
    fragmentListener: FragmentListener = koinInject()
) {
    val state = viewModel.collectAsState().value

    viewModel.collectSideEffect(
        onSideEffect = { sideEffect: WebViewAcquiringEffect ->
            forwardSideEffect(fragment, fragmentListener, sideEffect)
        }
    )

    // The page is built once its settings have loaded (the view model asks the gateway for them).
    if (state.url.isNotEmpty()) WebViewAcquiringView(
        state = state,
        webViewAcquiringJsAdapter = bindingEffect,
        onEvent = { event: WebViewAcquiringEvent ->
            dispatchEvent(viewModel, event)
        }
    )

    // This runs on every composition, whether or not the page is shown yet.
    systemBarsConfiguration()
}

private fun forwardSideEffect(
    fragment: Fragment,
    fragmentListener: FragmentListener,
    sideEffect: WebViewAcquiringEffect
) {
    handleSideEffect(fragment, sideEffect, fragmentListener)
}

private fun dispatchEvent(
    viewModel: WebViewAcquiringViewModel,
    event: WebViewAcquiringEvent
) {
    viewModel.handleEvent(event)
}

private fun handleSideEffect(
    fragment: Fragment,
    sideEffect: WebViewAcquiringEffect,
    mapRouter: FragmentListener
) {
    when (sideEffect) {
        WebViewAcquiringEffect.CloseEvent -> {
            // Close pops the parent fragment manager's back stack, which returns to whatever was
            // under this fragment there.
            fragment.parentFragmentManager.popBackStack()
        }
        is WebViewAcquiringEffect.NavigateEvent -> {
            val fragmentManager = fragment.requireActivity().supportFragmentManager
            // Navigation hands over the activity's fragment manager rather than the parent's, so
            // the listener works at activity level.
            mapRouter.onFragmentReady(fragmentManager)
        }
    }
}
