/*
 * Hosts a Compose promotion screen inside a fragment and forwards outside events to its view model
 * as PromotionAction values. The entry point given to newInstance is stored as a serializable
 * argument, read back lazily, and handed to the view model as a Koin parameter. In onCreate the
 * fragment asks the view model to fetch data and start observers, then registers fragment-result
 * listeners for card changes and deletions. Each resume sends OnFetchDefaultCard. Period
 * selections from SubscriptionSelectionListener also become actions, while subscription changes
 * are ignored.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import promotion.landing.view.BrabeRoPromotionScreen
import app.subscription.routing.SubscriptionSelectionListener
import ui.ContentContainer

internal class BrabeRoPromotionContainerFragment :
    BaseFragment(),
    SubscriptionSelectionListener {

    // A missing or mistyped argument is no entry point, as newInstance allows
    private val entryPoint by lazy {
        val value = arguments?.get(KEY_ENTRY_POINT)
        value as? SubscriptionPromoLandingEntryPoint
    }

    /**
     * Created on first access with entryPoint as its parameter, in the onCreate calls below.
     */
    private val viewModel: BrabeRoPromotionViewModel by viewModel { parametersOf(entryPoint) }

    override fun onSubscriptionChanged(newSubscriptionId: String) {
        //no op
    }

    override fun onPeriodSelected(selectedPeriod: SubscriptionPeriodView) {
        viewModel.onAction(PromotionAction.OnPeriodChanged(selectedPeriod))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.onAction(PromotionAction.OnFetchData)
        viewModel.onAction(PromotionAction.OnInitObservers)
        // The listeners are bound to this fragment's lifecycle, so they are removed when it is
        // destroyed and set again on each onCreate.
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The whole UI is drawn by Compose, and no XML layout is inflated.
        setContent { renderContent() }
    }

    @Composable
    private fun renderContent() {
        ContentContainer {
            renderScreen()
        }
    }

    @Composable
    private fun renderScreen(
        viewModel: BrabeRoPromotionViewModel = this.viewModel,
    ) {
        BrabeRoPromotionScreen(this, viewModel = viewModel)
    }

    override fun onResume() {
        super.onResume()
        // This runs each time the fragment returns to the foreground, not only on first display,
        // so the default card is requested again every time.
        viewModel.onAction(PromotionAction.OnFetchDefaultCard)
    }

    private fun registerResultListeners() {
        // Results are looked up on the activity's fragment manager. The sender must publish on
        // that same manager and under these exact keys.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT", this,
        ) { _, bundle ->
            val card = bundle.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE")
            // A missing parcelable falls back to NoCardViewData, so the view model always gets a
            // non-null card.
            viewModel.onAction(PromotionAction.OnCardChanged(card ?: CardViewData.NoCardViewData()))
        }

        // A deletion carries no payload and is handled as a change to no card.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT", this,
        ) { _, _ ->
            viewModel.onAction(PromotionAction.OnCardChanged(CardViewData.NoCardViewData()))
        }
    }

    companion object {
        fun newInstance(entryPoint: SubscriptionPromoLandingEntryPoint?): BrabeRoPromotionContainerFragment {
            return BrabeRoPromotionContainerFragment().apply {
                arguments = Bundle().apply {
                    // A null entry point is stored as null, and the lazy entryPoint reads it back
                    // as null.
                    putSerializable(KEY_ENTRY_POINT, entryPoint)
                }
            }
        }
    }
}

/**
 * This file-private key is shared by newInstance and the entryPoint reader.
 */
private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"
