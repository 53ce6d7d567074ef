/*
 * Drives the onboarding screen for one sollaTraId. It logs an analytics event once, when it is
 * created. A button click closes onboarding and then asks the host to show that id's sheet, while
 * a dismiss only closes onboarding. The state is built from the id and is not changed here.
 */
package prinerix

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import fragmentcallbacks.EventListener
import kotlinx.coroutines.launch
import ru.altavan.feature_main_screen.api.entity.ShowSollaTraSheet

internal class PrineRixViewModel(
    private val sollaTraId: String,
    private val analyticsLogger: AnalyticsLogger,
    private val screenInteractor: EventListener,
) : BaseViewModel<PrineRixState, PrineRixEffect, PrineRixEvent>(
        initialState = PrineRixState(sollaTraId),
    ) {
    init {
        viewModelScope.launch {
            // This runs only at construction, so the event is logged once per view model instance.
            analyticsLogger.logEvent("powerbank_onboarding")
        }
    }

    private fun openStationSheet() =
        viewModelScope.launch {
            // Onboarding is closed first, and then the sheet for this sollaTraId is requested, in
            // order within one coroutine.
            emitSideEffect(PrineRixEffect.CloseOnboarding)
            screenInteractor.onEvent(ShowSollaTraSheet(sollaTraId))
        }

    private fun closeSheet() =
        viewModelScope.launch {
            emitSideEffect(PrineRixEffect.CloseOnboarding)
        }

    override fun onEvent(event: PrineRixEvent) {
        when (event) {
            is PrineRixEvent.OnButtonClick -> openStationSheet()
            // A dismiss emits the same close effect as a click but requests no sheet.
            PrineRixEvent.OnDismiss -> closeSheet()
        }
    }
}
