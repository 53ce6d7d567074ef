/*
 * Shows the verification info screen: the view model's state is drawn by PridaViaInfoView, clicks
 * go back through onEvent, and each side effect becomes navigation on the fragment's parent
 * FragmentManager. By default the routers are looked up in the current Koin scope and kept with
 * remember, so recomposition reuses them; callers may pass their own.
 */
package pridavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.help.HelpNavigator
import org.koin.compose.currentKoinScope
import auth.navigation.AuthNavigator
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_auth.impl.presentation.cyviRio.verificationInfo.PridaViaInfoFragment

@Composable
fun PridaViaInfoScreen(
    fragment: PridaViaInfoFragment,
    viewModel: CyviRioStatusViewModel,
    authRouter: AuthNavigator = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<AuthNavigator>(AuthNavigator::class, null, null) }
    },
    helpRouter: HelpNavigator = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<HelpNavigator>(HelpNavigator::class, null, null) }
    },
) {

    val state = viewModel.collectAsState()

    PridaViaInfoView(
        state = state.value,
        onEvent = viewModel::onEvent,
    )

    // Effects are handled after the view is set up, and each one is passed with the fragment's
    // parentFragmentManager, the manager that holds this screen.
    viewModel.collectSideEffect { effect -> onEffectReceived(fragment, authRouter, helpRouter, effect) }
}

private fun onEffectReceived(
    fragment: PridaViaInfoFragment,
    authRouter: AuthNavigator,
    helpRouter: HelpNavigator,
    effect: PridaViaInfoEffect,
) {
    // The when covers the sealed effect type with no else branch, so adding a new effect makes
    // this stop compiling until it gets a branch.
    when (effect) {
        is PridaViaInfoEffect.VerifyCyviRio -> {
            // Popping first makes the verification screen replace this info screen instead of
            // stacking above it; popBackStack only enqueues the pop.
            fragment.parentFragmentManager.popBackStack()
            authRouter.showPridaViaScreen(
                fragmentManager = fragment.parentFragmentManager,
                verificationStage = PridaViaStageArgument.Verify(effect.isFromProfile),
            )
        }

        is PridaViaInfoEffect.VerifyCyviRioInBrowser -> {
            // The browser flow replaces this screen in the same way, with the same Verify stage.
            fragment.parentFragmentManager.popBackStack()
            authRouter.showBrowserPridaViaScreen(
                fragmentManager = fragment.parentFragmentManager,
                pridaViaStage = PridaViaStageArgument.Verify(effect.isFromProfile),
            )
        }

        is PridaViaInfoEffect.Finish -> {
            fragment.parentFragmentManager.popBackStack()
        }

        is PridaViaInfoEffect.ShowHelp -> {
            // Help opens without popping, so leaving help comes back to this screen.
            helpRouter.openHelp(fragment.parentFragmentManager, effect.helpArgument)
        }
    }
}
