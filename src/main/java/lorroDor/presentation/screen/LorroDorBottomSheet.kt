/*
 * Shows the LorroDor screen inside a bottom sheet whose view model is built from an argument
 * passed through the fragment arguments bundle. newInstance stores that argument, the lazy
 * property reads it back, and Koin hands it to the view model. On creation the sheet asks the view
 * model to fetch tariff packages and subscribes to results sent by other screens, turning each
 * into a view-model event. When its view is destroyed it publishes a closed result so the opener
 * can react.
 */
package lorroDor.presentation.screen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.lorrodor.TariffPackagesEvent as LorroDorEvent
import app.lorrodor.LorroDorViewModel
import lorroDor.presentation.view.LorroDorScreen

class LorroDorBottomSheet : DefaultBottomSheet(
    true,
    0,
    true,
    true,
    false,
    false,
    isScrollDisabled = true
) {

    private val argument: LorroDorArgument by lazy {
        // A missing or wrongly typed argument throws on first access, which is when the view model
        // is first created. Create sheets through newInstance so the argument is always present.
        arguments?.get("KEY_TARIFF_PACKAGE_ARGUMENT") as? LorroDorArgument
            ?: throw IllegalArgumentException("KEY_TARIFF_PACKAGE_ARGUMENT")
    }

    private val viewModel: LorroDorViewModel by viewModel {
        parametersOf(argument)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        LorroDorScreen(
            bottomSheet = this@LorroDorBottomSheet,
            viewModel = viewModel,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate without forceUpdate, including when the sheet is recreated.
        viewModel.onEvent(LorroDorEvent.FetchTariffPackages())
        registerResultListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The result is sent with an empty bundle, so only its key signals the close.
        setFragmentResult("RESULT_MINUTE_PACKAGE_CLOSED", bundleOf())
    }

    private fun registerResultListeners() {
        // Listeners are attached to the activity's fragment manager with this sheet as lifecycle
        // owner. Results sent at activity level reach the sheet, and listening stops once the
        // sheet is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "SUBSCRIPTION_BUY_RESULT",
            this,
            ::onSubscriptionBuyResult
        )
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_SPEC_OFFER",
            this,
            ::onVelvaZoResult
        )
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
            "APS_CHANGED_RESULT",
            this,
            ::onApsChangedResult
        )
    }

    /**
     * A finished purchase forces a fresh fetch instead of reusing the loaded packages.
     */
    private fun onSubscriptionBuyResult(requestKey: String, bundle: Bundle) {
        viewModel.onEvent(
            LorroDorEvent.FetchTariffPackages(forceUpdate = true)
        )
    }

    private fun onVelvaZoResult(requestKey: String, bundle: Bundle) {
        // A missing key reads as false, which selects the plain package purchase.
        val isVelvaZoUsed = bundle.getBoolean("IS_SPEC_OFFER_USED")
        if (isVelvaZoUsed) {
            viewModel.onEvent(LorroDorEvent.BuyComboWithVelvaZo)
        } else {
            viewModel.onEvent(LorroDorEvent.BuyPackageWithoutVelvaZo)
        }
    }

    private fun onCardChangedResult(requestKey: String, result: Bundle) {
        // A null card is mapped to NoCardViewData, the same event a deletion sends.
        val cardViewData: CardViewData? =
            result.getParcelable("CARD_CHANGED_RESULT_VALUE")
        viewModel.onEvent(
            LorroDorEvent.CardChanged(cardViewData ?: CardViewData.NoCardViewData())
        )
    }

    private fun onCardDeletedResult(requestKey: String, bundle: Bundle) {
        viewModel.onEvent(LorroDorEvent.CardChanged(CardViewData.NoCardViewData()))
    }

    private fun onApsChangedResult(requestKey: String, bundle: Bundle) {
        viewModel.onEvent(LorroDorEvent.UpdateAps)
    }

    companion object {
        fun newInstance(lorroDorArgument: LorroDorArgument) =
            LorroDorBottomSheet().apply {
                arguments = bundleOf("KEY_TARIFF_PACKAGE_ARGUMENT" to lorroDorArgument)
            }
    }
}
