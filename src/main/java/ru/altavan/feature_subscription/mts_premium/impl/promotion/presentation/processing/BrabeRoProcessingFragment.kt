/*
 * Shows the promo subscription processing screen in Compose and drives it through a Koin-provided
 * PromoProcessingViewModel. newInstance packs the entry point and period into the fragment
 * arguments. The lazy properties read them back and pass both to the view model as constructor
 * parameters. Each time the fragment resumes, it asks the view model to process the subscription.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod
import subscription.processing.BrabeRoProcessingScreen

internal class BrabeRoProcessingFragment : BaseFragment(), KoinComponent {

    /**
     * Fails with IllegalArgumentException on first access if the argument is absent or of another
     * type, such as a null passed to newInstance. Because the view model reads it, that first
     * access happens when the view model is created.
     */
    private val entryPoint by lazy { arguments?.get(KEY_ENTRY_POINT) as? SubscriptionPromoLandingEntryPoint ?: throw IllegalArgumentException(KEY_ENTRY_POINT) }
    /**
     * Stays null when no period was supplied, and the view model receives that null.
     */
    private val period by lazy { arguments?.get(KEY_PERIOD) as? DurationPeriod }
    private val viewModel by viewModel<PromoProcessingViewModel> { parametersOf(entryPoint, period) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply { setContent { renderContent() } }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background, so processing can be
        // requested more than once per fragment.
        viewModel.onEvent(ProcessingEvent.OnProcessSubscription)
    }

    @Composable
    private fun renderContent() {
        ComposableHost {
            renderScreen()
        }
    }

    @Composable
    private fun renderScreen() {
        BrabeRoProcessingScreen(viewModel, this)
    }

    companion object {
        private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"
        private const val KEY_PERIOD = "KEY_PERIOD"

        internal fun newInstance(entryPoint: SubscriptionPromoLandingEntryPoint?, periodType: DurationPeriod?): BrabeRoProcessingFragment {
            return BrabeRoProcessingFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable(KEY_ENTRY_POINT, entryPoint)
                        // Keys and storage kinds here must match the lazy reads above:
                        // Serializable for the entry point, Parcelable for the period.
                        putParcelable(KEY_PERIOD, periodType)
                    }
                }
        }
    }
}
