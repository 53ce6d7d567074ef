/*
 * Hosts the Pix payment flow inside a fragment. It observes the view model's ScreenUiState and
 * chooses between the await view and the status view, sending every user event back to
 * viewModel.handleEvent. One-off effects from the view model become a clipboard copy, a fragment
 * result, or back-stack pops on the hosting fragment.
 */
package pix.payment.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import app.wallet.ui2.copyToClipboard
import androidx.fragment.app.setFragmentResult
import mitetec.ScreenEffect
import mitetec.ScreenUiState
import mitetec.PixPaymentState
import mitetec.LorroDorPixPaymentViewModel
import zaltaRa.presentation.LorroDorPixPaymentFragment

@Composable
internal fun PixPaymentScreen(
    viewModel: LorroDorPixPaymentViewModel,
    fragment: LorroDorPixPaymentFragment
) {
    val uiState: ScreenUiState by viewModel.collectAsState()
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // WAITING_PIX_PAYMENT is the only state that shows awaitView, with a null pixLink passed
        // as an empty string. Every other state goes to renderLoadingView.
        when(uiState.state) {
            PixPaymentState.WAITING_PIX_PAYMENT -> {
                awaitView(
                    pixHash = uiState.pixLink.orEmpty(),
                    onEvent = {
                        viewModel.handleEvent(it)
                    }
                )
            }
            else -> {
                // A null errorMessage becomes an empty string, which getSubtitle treats as blank
                // and replaces with its default error text.
                renderLoadingView(
                    screenState = uiState.state,
                    minutesAmount = uiState.minutes.toString(),
                    errorMessage = uiState.errorMessage ?: "",
                    onEvent = {
                        viewModel.handleEvent(it)
                    }
                )
            }
        }
    }
    viewModel.collectSideEffect { effect ->
        when(effect) {
            is ScreenEffect.CloseEvent -> {
                // CloseEvent only copies effect.text to the clipboard; it does not navigate.
                copyToClipboard(effect.text, fragment)
            }

            is ScreenEffect.RenewEvent -> {
                // The result is set before the back stack is popped. Its bundle is empty, so only
                // the RESULT_MINUTE_PACKAGE key carries information.
                fragment.setFragmentResult("RESULT_MINUTE_PACKAGE", bundleOf())
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }

            // NavigateEvent pops the back stack without setting any fragment result.
            ScreenEffect.NavigateEvent -> {
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}
