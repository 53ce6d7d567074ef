/*
 * Bottom sheet that reads debt details from its arguments, builds a DebtSheetPresenter through
 * Koin from them and renders DebtsScreen. Card-changed and card-deleted results posted on the
 * activity's fragment manager become presenter events, and each resume sends OnResume.
 */
package ru.altavan.feature_main_screen.debts.impl.presentation.sheet

import android.os.Bundle
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class DebtsBottomSheet : DefaultBottomSheet(
    skipCollapsed = true,
) {
    /**
     * An absent or mistyped argument yields null, and the presenter parameters below fall back.
     */
    private val debtType: DebtType? by lazy { arguments?.get("debt type argument") as? DebtType? }
    private val transportType: TransportType? by lazy { arguments?.get("debt transport type argument") as? TransportType? }
	private val debtValue: String? by lazy { arguments?.get("debt value argument") as? String? }
    /**
     * Passed in this order; missing values become an empty string, TransportType.NA and
     * DebtType.ACTIVE_RIDE.
     */
    private val viewModel by viewModel<DebtSheetPresenter> {
	    parametersOf(
			debtValue.orEmpty(),
		    transportType ?: TransportType.NA,
		    debtType ?: DebtType.ACTIVE_RIDE,
	    )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        DebtsScreen(
            viewModel = viewModel,
            bottomSheet = this@DebtsBottomSheet,
        )
    }

    private fun registerResultListeners() {
        // The sheet is the lifecycle owner, so results arrive only while it is started, and the
        // listener is dropped once the sheet is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { requestKey, bundle -> onCardChangedResult(requestKey, bundle) }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { requestKey, bundle -> onCardDeletedResult(requestKey, bundle) }
    }

    private fun onCardChangedResult(requestKey: String, result: Bundle) {
        // A result without a card is sent as NoCardViewData, never null.
        val newCard = result.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE")
        viewModel.handleEvent(
            event = DebtSheetEvent.OnCardChanged(bankCardView = newCard ?: CardViewData.NoCardViewData())
        )
    }

    private fun onCardDeletedResult(requestKey: String, result: Bundle) {
        viewModel.handleEvent(DebtSheetEvent.OnCardDeleted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here re-adds the listeners each time the sheet is created, including after
        // recreation.
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(DebtSheetEvent.OnResume)
    }

    companion object
}
