/*
 * Hosts the buy-confirmation bottom sheet. newInstance stores the argument in the fragment Bundle;
 * it is read lazily and passed as the parameter of the Koin-resolved view model. The Compose
 * content passes both this dialog and the view model to the sheet UI. Card results posted on the
 * activity's fragment manager become OnCardChange events, and every resume asks the view model to
 * fetch data again.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.compose.ui.graphics.SolidColor
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import GE.PlusBuyConfirmSheet as showSheet

class PlusBuyConfirmBottomSheet : DefaultBottomSheet(
    isDraggerVisible = true,
    skipCollapsed = true,
    contentBackground = SolidColor(DesignSystem.colors.shapes.background),
) {

    /**
     * Null when no arguments were set or the stored value is not that type; the view model then
     * receives a null parameter.
     */
    private val argument by lazy { arguments?.get("KEY_ARGUMENT") as? PlusBuyConfirmSheetArgument }

    private val viewModel by viewModel<BuyConfirmSheetViewModel> { parametersOf(argument) }

    /**
     * Results reach this sheet only when posted on the activity's fragment manager under these
     * keys; the listeners are tied to this fragment's lifecycle.
     */
    private fun registerResultListeners() {
        requireActivity().supportFragmentManager
            .setFragmentResultListener("CARD_CHANGED_RESULT", this) { _, result ->
                viewModel.onEvent(
                    BuyConfirmAction.OnCardChange(
                        cardView = result.getParcelable<CardViewData>("CARD_CHANGED_RESULT_VALUE")
                            ?: CardViewData.NoCardViewData(),
                    )
                )
            }
        requireActivity().supportFragmentManager
            .setFragmentResultListener("CARD_DELETED_RESULT", this) { _, _ ->
                viewModel.onEvent(BuyConfirmAction.OnCardChange(cardView = CardViewData.NoCardViewData()))
            }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ComposableHost {
            showSheet(
                bottomSheetDialog = this@PlusBuyConfirmBottomSheet,
                viewModel = viewModel
            )
        }
    }

    companion object Factory {
        fun newInstance(argument: PlusBuyConfirmSheetArgument): PlusBuyConfirmBottomSheet {
            return PlusBuyConfirmBottomSheet().apply {
                arguments = Bundle().apply { putParcelable("KEY_ARGUMENT", argument) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate means the listeners exist before the fragment is started and any
        // pending result is delivered.
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so data is fetched again each time the sheet returns to the
        // foreground.
        viewModel.onEvent(BuyConfirmAction.OnFetchData)
    }
}
