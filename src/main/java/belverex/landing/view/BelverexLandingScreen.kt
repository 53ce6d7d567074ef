/*
 * Hosts the landing screen: it collects view-model state and draws content only in
 * ScreenState.Content. Events from the view go back through viewModel::handleEvent. One-off
 * effects are sent to the hosting fragment, which either opens a URL in an external activity or
 * pops the back stack.
 */
package belverex.landing.view

import androidx.compose.runtime.Composable
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi.BelverexLandingEffect
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi.BelverexLandingViewModel
import belverex.landing.state.ScreenState
import android.content.Intent
import android.net.Uri

@Composable
internal fun BelverexLandingScreen(
    fragment: BaseFragment,
    viewModel: BelverexLandingViewModel,
) {
    // Reading state.value makes this composable recompose on each new state.
    val state = viewModel.collectAsState()
    when (state.value.screenState) {
        // While loading, nothing is drawn.
        ScreenState.Loading -> {
            //DO NOTHING
        }
        ScreenState.Content -> {
            BelverexLandingView(
                state = state.value,
                onEvent = viewModel::handleEvent,
            )
        }
    }
    viewModel.collectSideEffect {
        performSideEffect(it, fragment)
    }
}

private fun performSideEffect(sideEffect: BelverexLandingEffect, fragment: BaseFragment) {
    when (sideEffect) {
        is BelverexLandingEffect.ShowBelverexManagement -> {
            // Any failure is swallowed so the screen stays open. Examples are requireActivity
            // throwing on a detached fragment or no app handling the URI.
            try {
                fragment.requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(sideEffect.url)
                    )
                )
            } catch (_: Throwable) {
            }
        }
        BelverexLandingEffect.Finish -> {
            // Pops the top entry of the parent fragment manager's back stack.
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
