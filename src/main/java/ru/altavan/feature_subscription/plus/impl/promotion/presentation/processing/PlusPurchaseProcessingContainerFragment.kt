/*
 * Runs the subscription purchase processing screen inside a Compose view. `create` packs the entry
 * point, selected period and trial flag into the fragment arguments. Lazy properties read those
 * values back. The Koin view model receives them in that order as parameters. Each time the
 * fragment resumes, it tells the view model to process the subscription, and the Compose screen
 * renders that view model's state.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod
import ui.subscription.promotion.PlusPurchaseProcessingScreen

class PlusPurchaseProcessingContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        /**
         * The bundle keys must match the ones the lazy properties read; a null `entryPoint` is
         * accepted here, but reading the `entryPoint` property later throws
         * `IllegalArgumentException`.
         */
        fun create(
            entryPoint: SubscriptionPromoLandingEntryPoint?,
            selectedPeriod: DurationPeriod?,
            isTrialAvailable: Boolean
        ): PlusPurchaseProcessingContainerFragment {
            val fragment = PlusPurchaseProcessingContainerFragment()
            val bundle = Bundle()
            bundle.putSerializable("KEY_ENTRY_POINT", entryPoint)
            bundle.putParcelable("KEY_SELECTED_PERIOD", selectedPeriod)
            bundle.putBoolean("KEY_IS_TRIAL", isTrialAvailable)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Throws if the arguments are missing or hold no `SubscriptionPromoLandingEntryPoint` under
     * this key.
     */
    private val entryPoint: SubscriptionPromoLandingEntryPoint by lazy {
        arguments?.get("KEY_ENTRY_POINT") as? SubscriptionPromoLandingEntryPoint
            ?: throw IllegalArgumentException("KEY_ENTRY_POINT")
    }

    /**
     * Yields null when the value is absent or has another type, without throwing.
     */
    private val selectedPeriod: DurationPeriod? by lazy {
        arguments?.get("KEY_SELECTED_PERIOD") as? DurationPeriod
    }

    /**
     * Throws only when the arguments lack this key, since `create` always stores the flag.
     */
    private val isTrial: Boolean by lazy {
        arguments?.get("KEY_IS_TRIAL") as? Boolean
            ?: throw IllegalArgumentException("KEY_IS_TRIAL")
    }

    /**
     * Resolving the view model reads all three lazy arguments, so a missing entry point or trial
     * flag fails at this point.
     */
    private val viewModel: PromoProcessingViewModel by viewModel {
        parametersOf(entryPoint, selectedPeriod, isTrial)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                // The screen gets the fragment as well as the view model.
                PlusPurchaseProcessingScreen(
                    viewModel,
                    this@PlusPurchaseProcessingContainerFragment
                )
            }
        }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to this fragment starts processing again.
        viewModel.handleEvent(ProcessingAction.OnProcessSubscription)
    }
}
