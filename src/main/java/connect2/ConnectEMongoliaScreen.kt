package connect2

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.deeplink2.DeepLinkHandler
import app.mvi.dispatch
import connect.verification.VerificationEvent as ConnectEMongoliaEvent
import connect.verification.EMongoliaVerificationViewModel
import connect.verification.VerificationBrowserAction
import org.koin.compose.koinInject

/**
 * Main composable for the EMongolia Connect. Responsibilities:
 * - Hooks into ViewModel state and forwards user events to the ViewModel.
 * - Delegates UI rendering to [ConnectEMongoliaView],
 * - Handles platform-specific side effects (opening deep links, closing screens, notifying results).
 *
 * Notes:
 * - Uses [BackHandler] to intercept Back and translates it into a [ConnectEMongoliaEvent.OnNavigateBack].
 * - Subscribes to ViewModel side effects and executes them with platform APIs.
 */

@Composable
fun ConnectEMongoliaScreen(
    fragmentManager: FragmentManager,
    viewModel: EMongoliaVerificationViewModel,
    deepLinkHandler: DeepLinkHandler = koinInject(),
) {
    val connectState by viewModel.collectAsState()
    // Throws ClassCastException if the composable is hosted outside a FragmentActivity, which the
    // deep-link handler needs.
    val localContext = LocalContext.current as FragmentActivity

    ConnectEMongoliaView(state = connectState, onEvent = viewModel::dispatch)

    // Always enabled, so system Back never pops the stack directly. The ViewModel decides what
    // Back does.
    BackHandler(enabled = true, onBack = { viewModel.dispatch(event = ConnectEMongoliaEvent.OnNavigateBack) })

    // Each emitted effect runs once against the fragment manager passed in, not one looked up from
    // the activity.
    viewModel.collectSideEffect { sideEffect ->
        performSideEffect(
            sideEffect = sideEffect,
            activity = localContext,
            fragmentManager = fragmentManager,
            uriCoordinator = deepLinkHandler,
            )
    }
}

/**
 * Executes side effects emitted by the ViewModel.
 * - ShowVerificationBrowser: tries to open the URL via [DeepLinkHandler]; if unable, closes the screen.
 * - Close: pops the back stack up to and including the "VERIFICATION" entry.
 * - NotifyContinueAfterVerification: sends a result back (e.g. to signal flow continuation).
 */

private fun performSideEffect(
    sideEffect: VerificationBrowserAction,
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    uriCoordinator: DeepLinkHandler,
) {
    when (sideEffect) {
        is VerificationBrowserAction.ShowVerificationBrowser -> {
            // If the URL cannot be handled, only the top entry is popped, not everything up to the
            // "VERIFICATION" entry as Close does.
            if (!uriCoordinator.handle(activity, sideEffect.url)) {
                fragmentManager.popBackStack()
            }
        }
        VerificationBrowserAction.Close -> fragmentManager.popBackStack("VERIFICATION", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        is VerificationBrowserAction.NotifyContinueAfterVerification -> {
            // Only the key carries information and its value is null. A missing source still
            // produces a one-entry bundle.
            val result = bundleOf(sideEffect.source.orEmpty() to null)
            // Delivered to whichever listener is registered under resultKey on this fragment
            // manager.
            fragmentManager.setFragmentResult(sideEffect.resultKey, result)
        }
    }
}
