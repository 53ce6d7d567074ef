/*
 * Hosts the bank-processing screen in a fragment, rendering view-model state and turning one-shot
 * side effects into navigation. State is collected and passed to renderView, whose user actions go
 * back through viewModel.onEvent. Side effects pass to handleSideEffect, which may hand the
 * activity's fragment manager to a router, set fragment results and pop the back stack, or open a
 * URL in another app.
 */
package acquiring.processing.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import app.bank.processing.BankProcessingViewModel
import app.bank.processing.ProcessingEffect
import composeRuntime.ComposableHost
import org.koin.compose.koinInject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import fragmentcallbacks.FragmentListener
import ui.compose.systemBarsConfiguration

@Composable
internal fun AcquiringBankProcessingScreen(
    fragment: Fragment,
    viewModel: BankProcessingViewModel,
    mainScreenRouter: FragmentListener = koinInject()
) {
    val state = viewModel.collectAsState().value
    // The cast throws if the composition's context is not a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    ComposableHost {
        renderView(
            acquiringBankType = state.acquiringBankType,
            screenState = state.screenState,
            onEvent = viewModel::onEvent
        )
    }
    viewModel.collectSideEffect {
        fragment.handleSideEffect(
            activity = context,
            sideEffect = it,
            mainScreenRouter = mainScreenRouter
        )
    }
    systemBarsConfiguration()
}

private fun Fragment.handleSideEffect(
    activity: FragmentActivity,
    sideEffect: ProcessingEffect,
    mainScreenRouter: FragmentListener
) {
    when (sideEffect) {
        is ProcessingEffect.ShowMapScreen -> {
            val fm = activity.supportFragmentManager
            mainScreenRouter.onFragmentReady(fm)
        }

        is ProcessingEffect.ReturnToEntryPoint -> {
            // Both result keys get empty bundles before the pop, so only the presence of each key
            // carries information.
            setFragmentResult("ACQUIRING_BANK_SUCCESS_RESULT", bundleOf())
            setFragmentResult("CARD_BOUND_RESULT_KEY", bundleOf())
            activity.supportFragmentManager.popBackStack()
        }

        is ProcessingEffect.Empty -> {
            // Pops without setting any fragment result.
            activity.supportFragmentManager.popBackStack()
        }

        is ProcessingEffect.OpenBankRedirectUrl -> {
            val intent = Intent(Intent.ACTION_VIEW, sideEffect.bankRedirectUrl.toUri())
            // Failures are swallowed, for example when no installed app can handle the URL,
            // leaving the screen unchanged.
            runCatching { activity.startActivity(intent) }
        }
    }
}
