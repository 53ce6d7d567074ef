/*
 * Shows a Compose processing screen driven by a view model that Koin builds from the entry point
 * and optional period in the fragment arguments. newInstance writes both values into a Bundle, and
 * the lazy properties read them back the first time the view model is touched. Every onResume
 * sends the processing event, so the view model gets it again each time the fragment returns to
 * the foreground.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import subscription.boost.success.BoostProcessingScreen
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod

internal class BoostProcessingFragment : BaseFragment(), KoinComponent {

    /**
     * Throws with the key as its message when arguments are absent, or the value is absent or of
     * another type; a null entry point passed to newInstance ends here.
     */
    private val entryPoint: SubscriptionPromoLandingEntryPoint by lazy {
        arguments?.get(KEY_ENTRY_POINT) as? SubscriptionPromoLandingEntryPoint
            ?: throw IllegalArgumentException(KEY_ENTRY_POINT)
    }
    /**
     * Unlike the entry point, a missing or wrongly typed period just becomes null.
     */
    private val period: DurationPeriod? by lazy {
        arguments?.get(KEY_PERIOD) as? DurationPeriod
    }

    /**
     * Creating the view model reads both lazy arguments, so a bad entry point fails at that point.
     */
    private val viewModel: PromotionProcessingViewModel by viewModel {
        parametersOf(entryPoint, period)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent { renderContent() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(ProcessingEvent.OnProcessSubscription)
    }

    @Composable
    private fun renderContent() {
        ComposableHost {
            renderProcessingScreen()
        }
    }

    @Composable
    private fun renderProcessingScreen() {
        BoostProcessingScreen(viewModel, this@BoostProcessingFragment)
    }

    companion object {

        internal fun newInstance(
            entryPoint: SubscriptionPromoLandingEntryPoint?,
            periodType: DurationPeriod?
        ): BoostProcessingFragment = BoostProcessingFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_ENTRY_POINT, entryPoint)
                // Keys must match the ones read by the lazy getters above.
                putParcelable(KEY_PERIOD, periodType)
            }
        }

        private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"
        private const val KEY_PERIOD = "KEY_PERIOD"
    }
}
