/*
 * Hosts the Pix processing sheet. It reads the view model's state, picks which content to draw
 * from the payment status, and carries out the view model's one-shot effects through the fragment
 * and the activity. Data moves in one direction: the content composables send PixProcessingEvent
 * values to viewModel.onEvent, the view model updates its state or emits an Effect, and
 * handleEffect then opens pages or links, shows toasts or closes the sheet. The sheet must run
 * inside a FragmentActivity, because the current context is cast to one.
 */
package pixpayment

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import modifiers.screenTag
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import pix.processing.PixProcessingState
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse.PixPaymentStatus
import ru.altavan.feature_wallet.impl.presentation.pix_processing.Effect
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingEvent
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingFragment
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingViewModel

object PixProcessingScreen {

    private const val HOW_IT_WORKS_URL = "https://rental.example/rules/pix.html"

    /**
     * Reads the current value, so the composable that calls this recomposes whenever the state
     * changes.
     */
    private fun unwrapPixState(state: State<PixProcessingState>): PixProcessingState {
        return state.value
    }

    @Composable
    internal fun showPixProcessingSheet(
        fragment: PixProcessingFragment,
        viewModel: PixProcessingViewModel,
    ) {
        val state = unwrapPixState(viewModel.collectAsState())
        // The cast throws if the sheet is hosted outside a FragmentActivity. The activity is
        // needed for toasts and for the fragment back stack.
        val activity = LocalContext.current as FragmentActivity

        // Each effect the view model emits is passed once to handleEffect, together with the
        // fragment and the activity captured here.
        viewModel.collectSideEffect { effect ->
            handleEffect(fragment, effect, activity)
        }

        Box(
            modifier = Modifier
                .navigationBarsPadding()
                .screenTag("PixWalletProcessingSheet"),
        ) {
            // A null payment, or any status not listed below, falls through to the loader branch.
            when (state.pixPayment?.paymentStatus) {
                PixPaymentStatus.CREATED -> PixAwaitingContent.showPixAwaiting(
                    state = state,
                    onEvent = viewModel::onEvent,
                )

                // The success content receives only the bonuses, and its close callback sends
                // OnDismiss.
                PixPaymentStatus.FULFILLED -> PixSuccessContent.showPixSuccess(state.bonuses) {
                    viewModel.onEvent(PixProcessingEvent.OnDismiss)
                }

                PixPaymentStatus.PAYMENT_NOT_FOUND,
                PixPaymentStatus.FAILED,
                    -> {
                    // Keyed on the status, so OnPaymentFailed is sent once when this branch is
                    // entered rather than on every recomposition. Switching between the two
                    // failure statuses sends it again.
                    LaunchedEffect(state.pixPayment?.paymentStatus) {
                        viewModel.onEvent(PixProcessingEvent.OnPaymentFailed)
                    }
                }

                else -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .screenTag("PixWalletProcessingLoadingView"),
                        contentAlignment = Alignment.Center,
                    ) {
                        ProcessingLoader(state = ProcessingState.Loading)
                    }
                }
            }
        }
    }

    /**
     * Turns each effect into a platform action. Toasts and back-stack changes go through the
     * activity, while starting activities and reading strings go through the fragment.
     */
    private fun handleEffect(
        fragment: PixProcessingFragment,
        effect: Effect,
        activity: FragmentActivity,
    ) {
        when (effect) {
            Effect.OpenHowItWorks -> {
                // runCatching drops any exception thrown while starting the view intent, for
                // example when no app can open the address, so the tap then does nothing.
                runCatching {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(HOW_IT_WORKS_URL))
                    // The same address is also put in EXTRA_TEXT, alongside the data URI.
                    intent.putExtra(Intent.EXTRA_TEXT, HOW_IT_WORKS_URL)
                    fragment.startActivity(intent)
                }
            }

            is Effect.OpenLink -> {
                fragment.openLink(effect.link)
            }

            is Effect.ShowError -> {
                activity.showToastInActivity(ToastMessage.RedMessage(effect.message))
            }

            Effect.Finish -> {
                // Pops the top entry of the activity's fragment back stack, and does nothing if
                // the stack is empty.
                activity.supportFragmentManager.popBackStack()
            }

            // Unlike ShowError, the message here is a fixed resource read through the fragment
            // rather than text carried in the effect.
            Effect.ShowPaymentError -> {
                activity.showToastInActivity(
                    ToastMessage.RedMessage(fragment.getString(ResourceIds.pixPaymentError)),
                )
            }

        }
    }
}
