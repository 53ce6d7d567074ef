/*
 * Turns dialog events into a single GoBack effect, using Unit as its state. Confirming sends a
 * true result and may log an analytics event first. Cancelling sends a false result.
 */
package rentend.dialog2

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_rent_end.api.RentEndDialogResult
import ru.altavan.feature_rent_end.api.RentEndDialogType

class RentEndDialogViewModel(
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<Unit, RentEndDialogEffect, RentEndDialogEvent>(initialState = Unit) {

    override fun handleEvent(event: RentEndDialogEvent) {
        when (event) {
            is RentEndDialogEvent.OnOkClicked -> confirmAndGoBack(event.type)
            is RentEndDialogEvent.OnCancelClicked -> emitGoBackCancelled()
        }
    }

    private fun emitGoBackCancelled() {
        // The effect is emitted inside viewModelScope, so it is dropped if the view model is
        // already cleared.
        viewModelScope.launch {
            emitSideEffect(RentEndDialogEffect.GoBack(RentEndDialogResult(false)))
        }
    }

    private fun confirmAndGoBack(type: RentEndDialogType) {
        viewModelScope.launch {
            // Only NearParking, FogZone, OutsideParkingZone and InRestrictedParkingZone have an
            // analytics name. Any other type logs nothing but still returns true.
            val eventName = when (type) {
                is RentEndDialogType.NearParking -> "ride_trust_tap"
                is RentEndDialogType.FogZone -> "ride_light_side_tap"
                is RentEndDialogType.OutsideParkingZone,
                is RentEndDialogType.InRestrictedParkingZone -> "ride_now_find_tap"

                else -> null
            }
            // Logging happens before the effect is emitted.
            eventName?.let { analyticsLogger.log(it) }

            emitSideEffect(RentEndDialogEffect.GoBack(RentEndDialogResult(true)))
        }
    }

    companion object
}
