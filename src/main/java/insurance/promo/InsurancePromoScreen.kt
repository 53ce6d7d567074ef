/*
 * Hosts the insurance promo view inside a bottom sheet and turns view-model side effects into
 * Android actions. State from the view model drives the view, and user events flow back through
 * viewModel::onEvent. handleEffect opens links in an external viewer and closes the sheet on
 * Dismiss. On ProceedInsurance it first posts the choice as a fragment result on the activity's
 * fragment manager, then closes the sheet.
 */
package insurance.promo

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import composeRuntime.ComposableHost
import insurance.promo.InsurancePromoEffect.Dismiss
import insurance.promo.InsurancePromoEffect.ProceedInsurance
import insurance.promo.InsurancePromoEffect.ShowLink
import insurance.promo2.InsurancePromoView
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.InsurancePromoBottomSheet

@Composable
internal fun InsurancePromoScreen(
    bottomSheet: InsurancePromoBottomSheet,
    viewModel: InsurancePromoViewModel,
) {
    val viewState = viewModel.collectAsState()
    ComposableHost {
        InsurancePromoView(
            state = viewState.value,
            onEvent = viewModel::onEvent
        )
    }
    // Each emitted effect is handled against the hosting bottom sheet, which supplies both the
    // activity and the close behaviour.
    viewModel.collectSideEffect { effect -> handleEffect(effect, bottomSheet) }
}

private fun handleEffect(effect: InsurancePromoEffect, bottomSheetFragment: InsurancePromoBottomSheet) {
    when (effect) {
        // Failures to open the link (e.g. no handling activity) are swallowed
        is ShowLink -> runCatching {
            Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(effect.link) }.run {
                bottomSheetFragment.requireActivity().startActivity(this)
            }
        }

        Dismiss -> bottomSheetFragment.collapseAndClose()

        is ProceedInsurance -> {
            val requestFragmentManager = bottomSheetFragment.requireActivity().supportFragmentManager
            // A listener registered for INSURANCE_REQUEST_KEY on the activity's fragment manager
            // must read these same two keys to get both flags.
            val result = bundleOf(
                "INSURANCE_IS_ENABLED_KEY" to effect.isEnabled,
                "INSURANCE_IS_FROM_CONTAINER" to effect.isInsuranceFromContainer
            )
            requestFragmentManager.setFragmentResult("INSURANCE_REQUEST_KEY", result)
            // The result is posted before closing, while requireActivity() still succeeds.
            bottomSheetFragment.collapseAndClose()
        }
    }
}
