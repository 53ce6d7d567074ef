/*
 * Connects the account-deletion view model to its view. State fields are read out and passed down,
 * and user events go back through dispatch. One-off effects become a payment-flow challenge, a
 * back-stack pop or a red toast.
 */
package app.deleteaccount2

import app.mvi.dispatch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.deleteaccount.AccountDeletionViewModel
import app.deleteaccount.DeleteAccountEffect
import app.deeplink2.PaymentFlow
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import org.koin.compose.koinInject

@Composable
internal fun DeleteAccountScreen(
	fragment: Fragment,
	viewModel: AccountDeletionViewModel,
	paymentFlow: PaymentFlow = koinInject()
) {
	// The cast throws if the composition's context is not a FragmentActivity, and showChallenge
	// needs that activity.
	val activity = LocalContext.current as FragmentActivity
	val state by viewModel.collectAsState()

	DeleteAccountView(
		code = state.code,
		isLoading = state.isLoading,
		isError = state.isError,
		isDeleteButtonEnabled = state.isDeleteButtonEnabled,
		onEvent = viewModel::dispatch,
	)

	// A ShowErrorToast without a message falls back to the generic deletion error string.
	viewModel.collectSideEffect { effect ->
		when (effect) {
			DeleteAccountEffect.Finish -> {
				paymentFlow.showChallenge(activity)
			}

			DeleteAccountEffect.Back -> {
				fragment.parentFragmentManager.popBackStack()
			}

			is DeleteAccountEffect.ShowErrorToast -> createFragmentToast(
				fragment,
				ToastMessage.RedMessage(
					message = effect.message ?: fragment.getString(ResourceIds.deleteAccountError),
				),
			)
		}
	}
}
