package ru.altavan.feature_subscription.impl.presentation.purchase_processing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import purchase.processing.ProcessingStatus
import subscription.processing.FailContent
import subscription.processing.ProcessContent
import subscription.processing.SuccessContent

/**
 * The subscription purchase processing screen: the fragment's view model decides from its type
 * whether to buy or renew, the screen starts that call and shows its progress, success or failure;
 * the button after either leads back to the map.
 */
@Composable
internal fun purchaseProcessingScreen(viewModel: PurchaseProcessingViewModel, fragment: Fragment) {
    val state by viewModel.collectState()
    viewModel.collectEffects { effect ->
        when (effect) {
            PurchaseProcessingEffect.BuySubscription -> viewModel.onEvent(PurchaseProcessingIntent.BuySubscription)
            PurchaseProcessingEffect.RenewSubscription -> viewModel.onEvent(PurchaseProcessingIntent.OnRenewSubscription)
            PurchaseProcessingEffect.OnOpenMap ->
                fragment.requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
    when (state.stateType) {
        ProcessingStatus.IN_PROCESS -> ProcessContent()
        ProcessingStatus.SUCCESS -> SuccessContent { viewModel.onEvent(PurchaseProcessingIntent.OnButtonClick) }
        ProcessingStatus.FAIL -> FailContent({ viewModel.onEvent(PurchaseProcessingIntent.OnButtonClick) }, state.errorMessage)
    }
}
