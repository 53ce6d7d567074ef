/*
 * Connects SubscriptionViewModel to the receipts UI. State feeds SubscriptionReceiptsContent, and
 * user taps are sent as SubscriptionEvent values. One-off SubscriptionEffect values are handled by
 * onSideEffect through the activity's fragment manager, the web navigator or a toast.
 */
package app.receipt.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import ru.altavan.core_android.api.component.BaseFragment
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import subscription.SubscriptionEffect
import subscription.SubscriptionEvent
import subscription.SubscriptionViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun SubscriptionReceiptsScreen(
    fragment: BaseFragment,
    viewModel: SubscriptionViewModel,
    webViewRouter: WebNavigator = koinInject()
) {
    val uiState = viewModel.collectAsState().value
    // The cast assumes the screen is hosted in a FragmentActivity; any other context throws
    // ClassCastException.
    val activity = LocalContext.current as FragmentActivity
    viewModel.collectSideEffect {
        onSideEffect(fragment, it, activity, webViewRouter)
    }
    SubscriptionReceiptsContent(
        onBackClick = { viewModel.onEvent(SubscriptionEvent.CloseScreenClicked) },
        onReceiptItemClicked = { viewModel.onEvent(SubscriptionEvent.ReceiptItemClicked(receiptId = it)) },
        lastPurchases = uiState.lastPurchases,
        isLoading = uiState.isLoading,
    )
    systemBarsConfiguration()
}

fun onSideEffect(
    fragment: BaseFragment,
    sideEffect: SubscriptionEffect,
    activity: FragmentActivity,
    webViewRouter: WebNavigator,
) {
    when (sideEffect) {
        is SubscriptionEffect.CloseScreen -> {
            // Pops the activity-level back stack, not a child fragment manager.
            activity.supportFragmentManager.popBackStack()
        }

        is SubscriptionEffect.OpenReceipt -> {
            // A null receipt URL opens nothing, so the effect is quietly dropped.
            sideEffect.receipt?.let {
                webViewRouter.openWebPage(
                    fragmentManager = activity.supportFragmentManager,
                    url = it,
                    title = activity.getString(ResourceIds.receipt)
                )
            }
        }

        is SubscriptionEffect.ShowErrorToast -> {
            fragment.showToast(ToastMessage.RedMessage(message = sideEffect.message))
        }
    }
}
