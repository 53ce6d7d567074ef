/*
 * Bottom sheet for choosing a payment card, which renders ChooseCardSheet through a view model
 * built from the sheet argument and an MTS Pay result launcher. The argument is read from the
 * fragment's arguments Bundle, so the sheet must be created through newInstance. Cards are
 * reloaded on every resume. They are also marked updated when the activity's fragment manager
 * delivers a result under either of two keys. MTS Pay results reset the SDK first and are then
 * turned into a binding-state intent and an outcome intent for the view model.
 */
package ru.altavan.feature_card_select.impl.presentation

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import ru.telvolin.paysdk.PayResultContract
import ru.telvolin.paysdk.PaySdk
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class CardSelectBottomSheet : DefaultBottomSheet(
    isClosable = true,
    isDraggable = true,
    skipCollapsed = true,
) {

    /**
     * Lazy, so the Bundle is read on first use rather than at construction; a missing or wrongly
     * typed value throws, with the key as its message.
     */
    private val sheetArgument by lazy {
        arguments?.get("CARD_SELECT_SHEET_ARGUMENT") as? CardSelectSheetArgument
            ?: throw IllegalArgumentException("CARD_SELECT_SHEET_ARGUMENT")
    }

    /**
     * Registered as a property initializer because the activity result API requires registration
     * before the fragment is created.
     */
    private val resultLauncher: ActivityResultLauncher<MtsPayInitOptions> =
        registerForActivityResult(PayResultContract()) { result ->
            PaySdk.reset()
            handleMtsPayResult(this@CardSelectBottomSheet, result)
        }

    /**
     * The argument and launcher reach the view model as Koin parameters.
     */
    private val viewModel: CardSelectViewModel by viewModel {
        parametersOf(sheetArgument, resultLauncher)
    }

    @Composable
    override fun ColumnScope.MainContent() = ChooseCardSheet(this@CardSelectBottomSheet, viewModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFragmentResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the sheet becomes visible again, so the card list is refreshed after
        // returning from another screen.
        viewModel.handleEvent(CardSelectIntent.LoadCards)
    }

    private fun registerFragmentResultListeners() {
        // Both listeners are scoped to this sheet's lifecycle, ignore the result Bundle and only
        // send CardsUpdated.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener("mts_pay_result", this) { _, _ ->
                viewModel.handleEvent(CardSelectIntent.CardsUpdated)
            }

        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener("CARD_BOUND_RESULT_KEY", this) { _, _ ->
                viewModel.handleEvent(CardSelectIntent.CardsUpdated)
            }
    }

    private fun handleMtsPayResult(
        sheet: CardSelectBottomSheet,
        result: PaymentResult
    ) {
        // Error and success each send a binding state and then an outcome string, while cancel
        // only reports its outcome; on error a null error gives an empty message.
        when (result.resultType) {
            ResultType.PAY_ERROR -> {
                sheet.viewModel.handleEvent(
                    CardSelectIntent.MtsPayBindingResult(
                        MtsPayBindingState.Error(result.error?.getErrorMessage().orEmpty())
                    )
                )
                sheet.viewModel.handleEvent(CardSelectIntent.AddPaymentMethodResult("error"))
            }

            ResultType.PAY_USER_CANCEL -> {
                sheet.viewModel.handleEvent(CardSelectIntent.AddPaymentMethodResult("cancel"))
            }

            ResultType.PAY_SUCCESS -> {
                sheet.viewModel.handleEvent(
                    CardSelectIntent.MtsPayBindingResult(MtsPayBindingState.Process)
                )
                sheet.viewModel.handleEvent(CardSelectIntent.AddPaymentMethodResult("success"))
            }
        }
    }

    companion object {
        fun newInstance(argument: CardSelectSheetArgument): CardSelectBottomSheet =
            CardSelectBottomSheet()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("CARD_SELECT_SHEET_ARGUMENT", argument)
                    }
                }
    }
}
