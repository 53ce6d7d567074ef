/*
 * Hosts the start-ride Compose screen in a bottom sheet. It takes a StartRideArgument from its
 * arguments bundle and hands it to a Koin-provided StartRideViewModel. Lifecycle callbacks and
 * fragment results from the activity's fragment manager are turned into StartRideEvent calls.
 * onCreate sends Init and registers the result listeners, and every onResume asks for a fresh card
 * and discount promos.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class StartRideBottomSheet : DefaultBottomSheet(
    true,
    0,
    true,
    true,
    isDraggerVisible = false,
    contentBackground = SolidColor(Color.Transparent),
    isScrollDisabled = true
) {

    /**
     * Read on first use. It throws IllegalArgumentException, with the key as the message, when the
     * bundle lacks the key or holds another type, for example when the sheet was built without
     * newInstance.
     */
    private val startRideArgument: StartRideArgument by lazy {
        (arguments?.get(KEY_START_RIDE_ARGUMENT) as? StartRideArgument) ?: throw java.lang.IllegalArgumentException(
            KEY_START_RIDE_ARGUMENT
        )
    }

    /**
     * Created lazily on first access, which also resolves startRideArgument. So the arguments
     * bundle must already be set when onCreate sends Init.
     */
    private val viewModel: StartRideViewModel by viewModel(parameters = { parametersOf(startRideArgument) })

    companion object {

        const val KEY_START_RIDE_ARGUMENT = "ru.altavan.key.start_ride_argiment"

        // Puts the argument under KEY_START_RIDE_ARGUMENT, where the lazy property looks for it.
        fun newInstance(startRideArgument: StartRideArgument): StartRideBottomSheet {
            return StartRideBottomSheet()
                .apply {
                    arguments =
                        bundleOf(KEY_START_RIDE_ARGUMENT to startRideArgument)
                }
        }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        StartRideScreen(
            viewModel = viewModel,
            bottomSheet = this@StartRideBottomSheet,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onEvent(StartRideEvent.Init)
        // Listeners are registered after Init, so a result can only reach a view model that has
        // already received Init.
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from card or promo screens, so card and promos
        // are reloaded each time the sheet comes back to the foreground.
        viewModel.onEvent(StartRideEvent.RefreshCard)
        viewModel.onEvent(StartRideEvent.LoadDiscountPromos)
    }

    private fun registerResultListeners() {
        // Listeners use this sheet as the lifecycle owner. Results are delivered while it is at
        // least STARTED, and the listeners are removed when it is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this,
            ::onCardChangedResult
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this,
            ::onCardDeletedResult
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_MINUTE_PACKAGE",
            this,
            ::onMinutePackageResult
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_INSURANCE_INFO",
            this,
            ::onInsuranceInfoResult
        )
    }

    private fun onCardChangedResult(requestKey: String, result: Bundle) {
        // A missing or null card value is treated the same as having no card.
        val card = result.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE")
        viewModel.onEvent(StartRideEvent.CardSelected(card ?: CardViewData.NoCardViewData()))
    }

    private fun onCardDeletedResult(requestKey: String, bundle: Bundle) {
        // Any card deletion resets the selection to no card, whichever card was deleted.
        viewModel.onEvent(StartRideEvent.CardSelected(CardViewData.NoCardViewData()))
    }

    private fun onMinutePackageResult(
        requestKey: String,
        bundle: Bundle
    ) {
        // The incoming bundle is ignored. An empty result goes out under a new key, and only then
        // does the sheet collapse and close.
        requireActivity().supportFragmentManager.setFragmentResult(
            "RESULT_MINUTE_PACKAGE_AFTER_START_RIDE",
            bundleOf()
        )
        this@StartRideBottomSheet.collapseAndClose()
    }

    private fun onInsuranceInfoResult(
        requestKey: String,
        result: Bundle
    ) {
        // getBoolean returns false when the key is absent, so a result without the toggle counts
        // as turning insurance off.
        viewModel.onEvent(StartRideEvent.InsuranceChoice(result.getBoolean("RESULT_INSURANCE_TOGGLE")))
    }
}
