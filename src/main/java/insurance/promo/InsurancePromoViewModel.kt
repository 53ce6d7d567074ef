/*
 * Runs the insurance promo screen. Its state is filled once from the navigation argument, and no
 * code here changes it afterwards. User events arrive through onEvent, which sends each one to a
 * handler that starts a coroutine in viewModelScope. The handlers emit one-off side effects
 * (dismiss, proceed with the choice, show a link) and log analytics events.
 */
package insurance.promo

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.feature_new_start_ride.impl.presentation.entity.InsurancePromoArgument

internal class InsurancePromoViewModel(
    insurancePromoArgument: InsurancePromoArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<InsurancePromoState, InsurancePromoEffect, InsurancePromoEvent>(
    initialState = InsurancePromoState(
        cost = insurancePromoArgument.cost,
        coverage = insurancePromoArgument.coverage,
        halfCoverage = insurancePromoArgument.halfCoverage,
        kidLink = insurancePromoArgument.kidLink,
        insuranceBrand = insurancePromoArgument.insuranceBrand,
        subscriptionType = insurancePromoArgument.subscriptionType,
        discount = insurancePromoArgument.discount,
        insuranceList = insurancePromoArgument.insuranceList,
        isInsuranceEnabled = insurancePromoArgument.isInsuranceEnabled,
        isFromInsuranceContainer = insurancePromoArgument.isFromInsuranceContainer,
    ),
) {

    /**
     * Logs the shown-screen event once per ViewModel instance, when it is created.
     */
    init {
        viewModelScope.launch {
            analyticsLogger.logEvent("shown_screen_additional_insurance_sales")
        }
    }

    private fun onDismissClicked() {
        viewModelScope.launch {
            emitSideEffect(InsurancePromoEffect.Dismiss)
        }
    }

    private fun submitInsuranceChoice(isEnabled: Boolean) {
        viewModelScope.launch {
            // The choice is emitted before the analytics event is logged. isFromInsuranceContainer
            // is passed along so the receiver knows which entry point opened the screen.
            emitSideEffect(InsurancePromoEffect.ProceedInsurance(isEnabled, state.value.isFromInsuranceContainer))
            val analyticsEvent =
                if (isEnabled) {
                    "tap_button_additional_insurance_sales_submitted"
                } else {
                    "tap_button_additional_insurance_sales_discarded"
                }
            analyticsLogger.logEvent(analyticsEvent)
        }
    }

    private fun openLinkByTag(tag: String) {
        viewModelScope.launch {
            val url = when (tag) {
                "kidTag" -> state.value.kidLink
                "insuranceTag" -> {
                    // The config is read on every click instead of being cached, so the current
                    // repository value is used. A null insuranceUrl becomes an empty string and is
                    // filtered out below.
                    val config = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
                    config.insuranceUrl.orEmpty()
                }

                else -> ""
            }
            // Unknown tags and missing links open nothing
            if (url.isNotEmpty()) {
                emitSideEffect(InsurancePromoEffect.ShowLink(url))
            }
        }
    }

    /**
     * Each handler starts its own coroutine and does not wait, so onEvent returns at once.
     */
    override fun onEvent(event: InsurancePromoEvent) {
        when (event) {
            InsurancePromoEvent.OnCloseClicked -> onDismissClicked()
            is InsurancePromoEvent.OnInsuranceSelected -> submitInsuranceChoice(event.isEnabled)
            is InsurancePromoEvent.OnLinkClicked -> openLinkByTag(event.tag)
        }
    }

    companion object
}
