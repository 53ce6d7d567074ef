/*
 * Shows the cashback result screen for a view model. It reads the view state, turns effects into
 * back-stack pops on the fragment's activity, and forwards UI events to the view model.
 */
package drarelix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import cashbackmodel.MtsDrareLixScreenEffect
import cashbackmodel.MtsDrareLixScreenEvent
import cashbackmodel.MtsDrareLixScreenViewModel
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ui.compose.SystemBarsConfiguration as SystemBarsColor

@Composable
fun MtsDrareLixScreen(fragment: BaseFragment, viewModel: MtsDrareLixScreenViewModel) {
    val viewState by viewModel.collectViewState()
    // Keyed on fragment, so the effect handler is rebuilt only when the fragment instance changes.
    val effectEmitter = remember(fragment) {
        { effect: MtsDrareLixScreenEffect ->
            when (effect) {
                MtsDrareLixScreenEffect.Back -> fragment.requireActivity().supportFragmentManager.popBackStack()
                MtsDrareLixScreenEffect.ToWallets -> {
                    // Flag 0 pops the entries above the wallet container's named back-stack entry
                    // but keeps that entry itself.
                    fragment.requireActivity().supportFragmentManager
                        .popBackStack(WalletScreenContainerFragment.backStackName(), 0)
                }
            }
        }
    }
    viewModel.effects(effectEmitter)

    // Keyed on the view model, so the view gets a stable callback across recompositions.
    val eventEmitter = remember(viewModel) {
        { event: MtsDrareLixScreenEvent -> viewModel.sendEvent(event) }
    }

    MtsDrareLixView(viewState, eventEmitter)
    SystemBarsColor()
}
