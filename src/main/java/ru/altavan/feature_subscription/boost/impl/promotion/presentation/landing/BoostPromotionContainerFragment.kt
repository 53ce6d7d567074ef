/*
 * Hosts a Compose boost promotion screen inside a fragment and drives its view model from the
 * fragment lifecycle. newInstance stores the entry point and an optional period in the arguments.
 * Both are read lazily and passed as Koin parameters when the view model is first created. Every
 * resume asks the view model for the default card. Card-changed and card-deleted results from the
 * activity's fragment manager are forwarded to it as card-changed events.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import boost.promotion.view.BoostPromotionScreen
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod
import theme.AppTheme

class BoostPromotionContainerFragment : BaseFragment() {

    /**
     * Throws IllegalArgumentException, with the key as its message, when the argument is absent or
     * not this type, for example when newInstance received a null entry point.
     */
    private val entryPoint: SubscriptionPromoLandingEntryPoint by lazy {
        arguments?.get(KEY_ENTRY_POINT) as? SubscriptionPromoLandingEntryPoint
            ?: throw IllegalArgumentException(KEY_ENTRY_POINT)
    }

    /**
     * Null when no period was passed.
     */
    private val period: DurationPeriod? by lazy {
        arguments?.get(KEY_PERIOD) as? DurationPeriod
    }

    /**
     * Built on first access, and that access reads entryPoint, so a missing entry point fails at
     * the first use of viewModel.
     */
    private val viewModel: BoostPromotionViewModel by viewModel {
        parametersOf(
            entryPoint,
            period,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    BoostPromotionScreen(
                        this@BoostPromotionContainerFragment,
                        viewModel,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are tied to this fragment's lifecycle, so results are delivered only while it
        // is at least started and are dropped once it is destroyed.
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the default card is fetched again after returning from another
        // screen.
        viewModel.onEvent(
            ContainerEvent.OnFetchDefaultCard
        )
    }

    // Card selection results are delivered through the activity's fragment manager.
    private fun registerResultListeners() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { _, result ->
            val changedCardView = result.getParcelable<CardViewData?>("CARD_CHANGED_RESULT_VALUE")
            // A missing or null card in the result bundle is sent as NoCardViewData.
            viewModel.onEvent(
                ContainerEvent.OnCardChanged(
                    cardView = changedCardView ?: CardViewData.NoCardViewData(),
                )
            )
        }
        // The deletion payload is ignored, and the screen is told it has no card.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { _, _ ->
            viewModel.onEvent(
                ContainerEvent.OnCardChanged(cardView = CardViewData.NoCardViewData())
            )
        }
    }

    companion object {
        private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"
        private const val KEY_PERIOD = "KEY_PERIOD"

        fun newInstance(
            entryPoint: SubscriptionPromoLandingEntryPoint?,
            period: DurationPeriod?
        ): BoostPromotionContainerFragment {
            val fragment = BoostPromotionContainerFragment()
            fragment.arguments = Bundle().apply {
                // The entry point is stored as Serializable and the period as Parcelable, and both
                // are read back with a generic get and a safe cast.
                putSerializable(KEY_ENTRY_POINT, entryPoint)
                putParcelable(KEY_PERIOD, period)
            }
            return fragment
        }
    }
}
