/*
 * Hosts the replenish processing view: it reads state from the view model, forwards user events to
 * it, and turns the view model's side effects into navigation through the host fragment's
 * activity.
 */
package ui.wallet.replenish

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ViewEvent
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.Effect
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.WalletProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ui.compose.SystemBarsConfiguration

@Composable
fun ReplenishProcessingScreen(
    fragment: BaseFragment,
    viewModel: WalletProcessingViewModel,
) {
    val state by viewModel.collectAsState()
    // Navigation goes through requireActivity, which throws if the fragment is not attached, so
    // the fragment must be attached when an effect arrives.
    viewModel.collectSideEffect { onEffect(fragment, it) }
    ReplenishProcessingView(
        state = state,
        onEvent = { onEvent(viewModel, it) }
    )
    SystemBarsConfiguration()
}

private fun onEffect(
    fragment: BaseFragment,
    effect: Effect
) {
    with(fragment) {
        when (effect) {
            Effect.Finish -> {
                requireActivity().supportFragmentManager.popBackStack()
            }
            is Effect.OpenAps -> {
                val address = Uri.parse(effect.redirectUrl)
                val openlinkIntent = Intent(Intent.ACTION_VIEW, address)
                // If no app can open the link, or starting the activity fails for another reason,
                // the exception is absorbed here and the screen stays as it is.
                runCatching {
                    requireActivity().startActivity(openlinkIntent)
                }
            }

            Effect.FinishToWalletScreen -> {
                // Flag 0 pops every entry above the wallet screen's named entry but keeps that
                // entry, so the user lands back on the wallet screen.
                requireActivity().supportFragmentManager
                    .popBackStack(WalletScreenContainerFragment.backStackName(), 0)
            }

            Effect.FinishToReplenishScreen -> {
                // Like Finish, this pops only the top entry of the back stack.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}

private fun onEvent(
    viewModel: WalletProcessingViewModel,
    viewEvent: ViewEvent
) {
    viewModel.onEvent(viewEvent)
}
