/*
 * Draws LorroDorVelvaZoView from the SubscriptionViewModel state and sends each UI event to
 * handleEvent. It also passes every side effect to handleEffect, which acts through the hosting
 * fragment. Most effects pop the activity's fragment back stack. The two buy effects first publish
 * "RESULT_SPEC_OFFER", with IS_SPEC_OFFER_USED true for combo and false for package. Other effects
 * show a red toast or open a link through WebNavigator.
 */
package app.misazo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import navigation.web.WebNavigator
import app.resources2.ToastMessage.RedMessage
import app.resources2.ResourceIds
import app.resources2.showToast
import app.subscription.presentation2.SubscriptionViewModel
import app.subscription.presentation2.TariffOfferEffect
import org.koin.compose.koinInject
import velvaZo.LorroDorVelvaZoFragment
import velvaZo.view.LorroDorVelvaZoView

@Composable
fun LorroDorVelvaZoScreen(
    webNavigator: WebNavigator = koinInject(),
    viewModel: SubscriptionViewModel,
    fragment: LorroDorVelvaZoFragment,
) {
    // Delegated state, so each new state the view model emits recomposes the view.
    val state by viewModel.collectAsState()

    LorroDorVelvaZoView(
        state = state,
        onEvent = { viewModel.handleEvent(it) }
    )

    viewModel.collectSideEffect { effect ->
        handleEffect(
            webNavigator = webNavigator,
            effect = effect,
            fragment = fragment
        )
    }
}

private fun handleEffect(
    webNavigator: WebNavigator,
    effect: TariffOfferEffect,
    fragment: LorroDorVelvaZoFragment,
) {
    when (effect) {
        TariffOfferEffect.CloseScreen -> {
            fragment
                .requireActivity()
                .supportFragmentManager
                .popBackStack()
        }
        is TariffOfferEffect.ShowError -> {
            fragment.showToast(
                message = RedMessage(
                    message = effect.message
                        ?: fragment.requireContext().getString(ResourceIds.kp)
                )
            )
        }
        is TariffOfferEffect.OpenLegalPdf -> {
            webNavigator.openWebPage(
                fragment.requireActivity().supportFragmentManager,
                effect.link,
                ""
            )
        }
        TariffOfferEffect.CloseScreenAndBuyCombo -> {
            // The result is set before popping, while this fragment is still attached to its
            // manager.
            fragment.setFragmentResult(
                "RESULT_SPEC_OFFER",
                bundleOf("IS_SPEC_OFFER_USED" to true),
            )

            fragment
                .requireActivity()
                .supportFragmentManager
                .popBackStack()
        }
        TariffOfferEffect.CloseScreenAndBuyPackage -> {
            fragment.setFragmentResult(
                "RESULT_SPEC_OFFER",
                bundleOf("IS_SPEC_OFFER_USED" to false),
            )

            fragment
                .requireActivity()
                .supportFragmentManager
                .popBackStack()
        }
    }
}
