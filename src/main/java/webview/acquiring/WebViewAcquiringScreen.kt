package webview.acquiring

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import fragmentcallbacks.FragmentListener
import acquiringmodel.AnalyticsInteractor
import acquiringmodel.AppColors
import acquiringmodel.BindingEffect
import acquiringmodel.WebViewAcquiringViewModel
import org.koin.compose.koinInject
import ui.compose.systemBarsConfiguration

@Composable
fun WebViewAcquiringScreen(
    fragment: Fragment,
    viewModel: WebViewAcquiringViewModel,
    webViewAcquiringJsAdapter: BindingEffect,
    fragmentListener: FragmentListener = koinInject()
) {
    // State is read on each recomposition, but the WebView is built only once from the value
    // present at first composition.
    val state = viewModel.collectState().value

    viewModel.collectSideEffect(
        onEffect = { sideEffect: AnalyticsInteractor ->
            forwardSideEffect(fragment, fragmentListener, sideEffect)
        }
    )

    WebViewAcquiringView(
        state = state,
        webViewAcquiringJsAdapter = webViewAcquiringJsAdapter,
        onEvent = { event: AppColors ->
            dispatchEvent(viewModel, event)
        }
    )

    systemBarsConfiguration()
}

private fun forwardSideEffect(
    fragment: Fragment,
    fragmentListener: FragmentListener,
    sideEffect: AnalyticsInteractor
) {
    handleSideEffect(fragment, sideEffect, fragmentListener)
}

private fun dispatchEvent(
    viewModel: WebViewAcquiringViewModel,
    event: AppColors
) {
    viewModel.handleEvent(event)
}

private fun handleSideEffect(
    fragment: Fragment,
    sideEffect: AnalyticsInteractor,
    mapRouter: FragmentListener
) {
    when (sideEffect) {
        AnalyticsInteractor.CloseEvent -> {
            // Closing goes through the manager that holds this fragment.
            fragment.parentFragmentManager.popBackStack()
        }
        is AnalyticsInteractor.NavigateEvent -> {
            // Navigation gives the listener the activity-level manager, not the parent manager
            // used for closing.
            val fragmentManager = fragment.requireActivity().supportFragmentManager
            mapRouter.onFragmentReady(fragmentManager)
        }
    }
}
