/*
 * Hosts the web view screen in Compose and carries out the view model's one-off effects on the
 * hosting fragment. ObdetorScreen collects the state, draws it inside TopBarContainer through
 * WebViewObdetorView, and passes back presses and web events to viewModel.handleEvent. Effects
 * from the view model come back through collectSideEffect into handleSideEffect. That function can
 * pop the back stack, show a red toast, hand the fragment manager to mapRouter, post a fragment
 * result, or open a link in another app.
 */
package obdetor.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.resources2.ToastMessage
import app.resources2.showToast
import app.ui.topbar.TopBarContainer
import obdetor.binding.ObdetorBindingViewModel
import obdetor.binding.ObdetorEffect
import obdetor.binding.ObdetorEvent
import fragmentcallbacks.FragmentListener
import org.koin.compose.koinInject
import ru.altavan.feature_obdetor.impl.ObdetorContainerFragment
import ui.compose.systemBarsConfiguration

@Composable
internal fun ObdetorScreen(
    fragment: ObdetorContainerFragment,
    viewModel: ObdetorBindingViewModel,
    mapRouter: FragmentListener = koinInject(),
) {
    // The delegate reads the latest state, so any new emission redraws the screen with it.
    val obdetorState by viewModel.collectAsState()

    TopBarContainer(
        "",
        true,
        onBackClick = { viewModel.handleEvent(ObdetorEvent.OnCloseScreenClicked) },
        content = {
            WebViewObdetorView(
                state = obdetorState,
                onEvent = { viewModel.handleEvent(it) })
        })

    // The fragment and router are passed along because handleSideEffect reaches the fragment
    // manager and context through them.
    viewModel.collectSideEffect { handleSideEffect(fragment, it, mapRouter) }

    systemBarsConfiguration()
}

internal fun handleSideEffect(
    fragment: ObdetorContainerFragment,
    sideEffect: ObdetorEffect,
    mapRouter: FragmentListener,
) {
    when (sideEffect) {
        is ObdetorEffect.CloseScreen -> {
            // This uses the activity's fragment manager, not the fragment's child manager, so it
            // pops the activity's top back-stack entry.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }
        is ObdetorEffect.ShowErrorToast -> {
            fragment.showToast(ToastMessage.RedMessage(sideEffect.errorMessage))
        }
        is ObdetorEffect.ShowMapScreen -> {
            val manager = fragment.requireActivity().supportFragmentManager
            // The router gets the activity's manager and does the navigation itself.
            mapRouter.onFragmentReady(manager)
        }
        is ObdetorEffect.SetCardBoundResult -> {
            // The bundle is empty, so listeners registered for this key learn only that the result
            // was posted.
            fragment.setFragmentResult("CARD_BOUND_RESULT_KEY", bundleOf())
        }
        is ObdetorEffect.ShowNewWebView -> {
            // requireContext throws IllegalStateException if the fragment is no longer attached,
            // and only ActivityNotFoundException is caught below.
            try {
                fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW).apply {
                    // Uri.parse does not check the text, so a URL with no handling app ends in the
                    // catch below.
                    data = Uri.parse(sideEffect.url)
                })
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; the screen stays as it is.
            }
        }
    }
}
