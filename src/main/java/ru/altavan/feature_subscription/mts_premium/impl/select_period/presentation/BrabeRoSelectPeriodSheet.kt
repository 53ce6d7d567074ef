/*
 * Shows a full-screen bottom sheet for choosing a subscription period by rendering
 * SelectPeriodView over a SelectPeriodViewModel. newInstance packs the landing entry point, sheet
 * entry point and preselected duration into the fragment arguments, and lazy properties read them
 * back and pass them to the view model through Koin. In onCreate the view model is asked to fetch
 * data and then start its observers. The sheet then listens for card results on the activity's
 * fragment manager and forwards them as OnCardChanged events.
 */
package ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.subscription.view.SelectPeriodView

internal class BrabeRoSelectPeriodSheet : DefaultBottomSheet(
    isClosable = true,
    isDraggable = false,
    skipCollapsed = true,
    isFullScreen = true,
    isScrollDisabled = true,
) {

    companion object {
        private const val KEY_LANDING_ENTRY_POINT: String = "KEY_LANDING_ENTRY_POINT"
        private const val KEY_SELECT_PERIOD_SHEET_ENTRY_POINT: String =
            "KEY_SELECT_PERIOD_SHEET_ENTRY_POINT"
        private const val KEY_SELECTED_PERIOD_DURATION: String = "KEY_SELECTED_PERIOD_DURATION"

        /**
         * Only the sheet entry point is mandatory; null for the other two is stored as null, and
         * their readers below return null.
         */
        fun newInstance(
            landingEntryPoint: SubscriptionPromoLandingEntryPoint?,
            selectedPeriodDuration: DurationPeriod?,
            selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
        ): BrabeRoSelectPeriodSheet {
            return BrabeRoSelectPeriodSheet().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        KEY_LANDING_ENTRY_POINT,
                        landingEntryPoint
                    )
                    putSerializable(
                        KEY_SELECT_PERIOD_SHEET_ENTRY_POINT,
                        selectPeriodSheetEntryPoint
                    )
                    putParcelable(
                        KEY_SELECTED_PERIOD_DURATION,
                        selectedPeriodDuration
                    )
                }
            }
        }
    }

    /**
     * The safe cast turns both a missing key and a value of another type into null instead of a
     * crash.
     */
    private val landingEntryPoint: SubscriptionPromoLandingEntryPoint? by lazy {
        arguments?.get(KEY_LANDING_ENTRY_POINT) as? SubscriptionPromoLandingEntryPoint
    }

    /**
     * A missing or wrongly typed value makes requireNotNull throw IllegalArgumentException, with
     * the key name as its message.
     */
    private val selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint by lazy {
        requireNotNull(
            arguments?.get(KEY_SELECT_PERIOD_SHEET_ENTRY_POINT) as? BrabeRoSelectPeriodSheetEntryPoint
        ) { KEY_SELECT_PERIOD_SHEET_ENTRY_POINT }
    }
    private val selectedPeriodDuration: DurationPeriod? by lazy {
        arguments?.get(KEY_SELECTED_PERIOD_DURATION) as? DurationPeriod
    }
    /**
     * parametersOf passes values by position, so this order must match the order the view model's
     * Koin definition reads them in.
     */
    private val viewModel: SelectPeriodViewModel by viewModel {
        parametersOf(
            landingEntryPoint,
            selectPeriodSheetEntryPoint,
            selectedPeriodDuration
        )
    }

    private fun observeCardResults() {
        // With this sheet as lifecycle owner, results are delivered only while it is at least
        // started, and the listener is removed when it is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { _, result ->
            onCardChangedResult(result)
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { _, _ ->
            onCardDeletedResult()
        }
    }

    private fun onCardChangedResult(result: Bundle) {
        viewModel.onEvent(
            SelectPeriodEvent.OnCardChanged(
                result.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE") ?: CardViewData.NoCardViewData()
            )
        )
    }

    /**
     * Deleting a card reaches the view model as a switch to no card, the same event used for a
     * changed card.
     */
    private fun onCardDeletedResult() {
        viewModel.onEvent(
            SelectPeriodEvent.OnCardChanged(CardViewData.NoCardViewData())
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        SelectPeriodView(this@BrabeRoSelectPeriodSheet, viewModel)
    }

    /**
     * Fetching is requested before the base onCreate runs, observers start after it, and card
     * listeners are registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.onEvent(SelectPeriodEvent.OnFetchData)
        super.onCreate(savedInstanceState)
        viewModel.onEvent(SelectPeriodEvent.OnInitObservers)
        observeCardResults()
    }
}
