/*
 * Binds a Qpay payment view model to a fragment. The screen collects the model's state and renders
 * it with QpayProcessingView, and user outcomes go back to the model through onEvent. One-off
 * navigation effects are handled on the hosting fragment, either by launching an external wallet
 * link or by popping the activity's fragment back stack.
 */
package views

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import org.koin.compose.koinInject
import payment.qpay.QpayNavigation
import payment.qpay.QpayPaymentViewModel
import ru.altavan.core_android.api.component.BaseFragment
import ui.compose.systemBarsConfiguration
import wallet.WalletRouter

@Composable
fun QpayProcessingScreen(
    fragment: BaseFragment,
    viewModel: QpayPaymentViewModel,
    walletRouter: WalletRouter = koinInject()
) {
    with(viewModel) {
        val state by collectAsState()
        collectSideEffect { effect -> fragment.handleEffect(effect, walletRouter) }
        QpayProcessingView(
            state = state,
            onEvent = { onEvent(it) }
        )
    }
    systemBarsConfiguration()
}

private fun BaseFragment.handleEffect(
    effect: QpayNavigation,
    walletRouter: WalletRouter,
) {
    when (effect) {
        is QpayNavigation.OpenQpayWallet -> {
            val url = Uri.parse(effect.redirectUrl)
            val qpayIntent = Intent(Intent.ACTION_VIEW, url).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Falls back to the wallet router when the link cannot be opened
            runCatching {
                // runCatching traps any throwable here, including the one requireActivity raises
                // when the fragment is detached, so that case also ends in the launch sheet.
                requireActivity().startActivity(qpayIntent)
            }.onFailure {
                walletRouter.showQpayLaunchSheet(childFragmentManager)
            }
        }

        QpayNavigation.Back,
        QpayNavigation.Close,
        QpayNavigation.Home,
            -> requireActivity().supportFragmentManager.popBackStack()
    }
}
