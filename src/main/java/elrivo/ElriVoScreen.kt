/*
 * Builds the processing screen by collecting the view model's state and passing its status and
 * bonuses to ElriVoView, whose click events go back to viewModel.onEvent. The view model's side
 * effects are routed to the fragment: an OpenPaymeWallet effect opens its redirect URL with an
 * external VIEW intent, and any other effect pops the activity's fragment back stack.
 */
package elrivo

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeNavigation
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeWalletProcessingViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun ElriVoScreen(
    fragment: BaseFragment,
    viewModel: PaymeWalletProcessingViewModel,
) {
    val state by viewModel.collectAsState()

    viewModel.collectSideEffect(onSideEffect = fragment::onEffect)

    ElriVoView(
        status = state.processingStatus,
        bonuses = state.bonuses,
        onEvent = viewModel::onEvent
    )

    systemBarsConfiguration()
}

private fun BaseFragment.onEffect(effect: PaymeNavigation) {
    when (effect) {
        is PaymeNavigation.OpenPaymeWallet -> {
            val uri = Uri.parse(effect.redirectUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // runCatching swallows any exception from starting the activity, such as no app
            // handling the URI, so nothing happens and the screen stays open.
            runCatching {
                requireActivity().startActivity(intent)
            }
        }
        else -> requireActivity().supportFragmentManager.popBackStack()
    }
}
