/*
 * Shows the browser-based verification flow. It collects the view model's state and renders it,
 * sends the system back press to the same close action as the on-screen buttons, and turns one-off
 * side effects into Android navigation. A side effect either opens a URL through the deep link
 * handler, shows a red error toast, closes the screen with an empty fragment result and a
 * back-stack pop, or opens the help sheet. When a Finish asks for verification, this screen closes
 * first and the verification stage then opens through the auth navigator, with isFromLeading
 * passed through.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import auth.navigation.AuthNavigator
import app.deeplink2.DeepLinkHandler
import app.help.HelpNavigator
import org.koin.compose.koinInject
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_help.api.HelpArgument

@Composable
internal fun BrowserCyviRioScreen(
    viewModel: PridaViaViewModel,
    fragment: BrowserCyviRioFragment,
    isFromLeading: Boolean,
    helpRouter: HelpNavigator = koinInject(),
    authRouter: AuthNavigator = koinInject(),
    uriCoordinator: DeepLinkHandler = koinInject(),
) {
    val state by viewModel.collectAsState()

    BrowserCyviRioView(state = state, onEvent = viewModel::onEvent)
    // Back press sends OnCloseClick, so system back and every close button in the view take the
    // same path through the view model.
    BackHandler { viewModel.onEvent(BrowserCyviRioAction.OnCloseClick) }

    // Подписка
    viewModel.collectSideEffect { effect ->
        handleSideEffect(effect, fragment, helpRouter, authRouter, uriCoordinator, isFromLeading)
    }
}

private fun handleSideEffect(
    sideEffect: BrowserCyviRioSideEffect,
    fragment: BrowserCyviRioFragment,
    helpRouter: HelpNavigator,
    authRouter: AuthNavigator,
    uriCoordinator: DeepLinkHandler,
    isFromLeading: Boolean,
) {
    when (sideEffect) {
        is BrowserCyviRioSideEffect.ShowBrowser -> {
            // The URL string is parsed into a Uri and handed to the deep link handler together
            // with the hosting activity.
            val started = uriCoordinator.handle(
                activity = fragment.requireActivity(),
                url = Uri.parse(sideEffect.url),
            )
            // If the handler reports the link was not started, the fragment is popped so the user
            // is not left on this screen.
            if (!started) {
                fragment.parentFragmentManager.popBackStack()
            }
        }

        is BrowserCyviRioSideEffect.ShowError ->
            fragment.requireActivity().showToastInActivity(
                ToastMessage.RedMessage(fragment.getString(ResourceIds.errorMessage)),
            )

        is BrowserCyviRioSideEffect.Finish -> {
            // The bundle is empty, so listeners on this key only learn that the screen closed,
            // with no data attached.
            val requestResult = bundleOf()
            fragment.requireActivity()
                .supportFragmentManager
                .setFragmentResult(
                    "BrowserCyviRioFragment_CLOSE_SCREEN_KEY",
                    requestResult,
                )
            // This fragment is popped from its parent manager before any verification screen is
            // opened.
            fragment.parentFragmentManager.popBackStack()

            if (sideEffect.isNeedVerification) {
                // The verification stage is opened on the activity's supportFragmentManager, not
                // on the parent manager that was just popped.
                authRouter.showBrowserPridaViaScreen(
                    fragment.requireActivity().supportFragmentManager,
                    PridaViaStageArgument.Verify(false),
                    null,
                    isFromLeading,
                )
            }
        }

        BrowserCyviRioSideEffect.ShowHelpSheet -> {
            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
            // Help is opened with a default HelpArgument on the activity-level fragment manager.
            helpRouter.openHelp(supportFragmentManager, HelpArgument())
        }
    }
}
