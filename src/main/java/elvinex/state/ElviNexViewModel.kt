/*
 * Drives a zone details sheet through one state flow. The OnLoadZoneDetails intent first copies
 * the constructor's zone type, schedule type and speed limit into state. Only for low-speed zones
 * does it then fetch details, store the mapped zone and send its schedule type back through the
 * zone API. The OnElviNexClosed intent forwards a close event to the screen listener and touches
 * no state.
 */
package elvinex.state

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import app.zones.ZoneApi
import fragmentcallbacks.EventListener
import kotlinx.coroutines.launch
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.api.entity.CloseElviNex
import ru.altavan.feature_main_screen.elvoro.impl.entity.toView
import ru.altavan.feature_main_screen.elvoro.impl.entity.type

class ElviNexViewModel(
    private val zoneId: String,
    private val zoneType: ZoneType,
    private val speedLimitValue: Long,
    private val scheduleType: GeneralZonesResponse.ScheduleType,
    private val zonesInteractor: ZoneApi,
    private val screenInteractor: EventListener
) : BaseViewModel<ElviNexState, Any, ElviNexEvent>(ElviNexState()) {

    /**
     * Each call starts a new coroutine in viewModelScope, so repeated load intents run concurrent
     * fetches whose state updates may interleave.
     */
    private fun loadZoneDetails() {
        viewModelScope.launch {
            updateState {
                copy(
                    zoneType = this@ElviNexViewModel.zoneType,
                    scheduleType = this@ElviNexViewModel.scheduleType,
                    speedLimitValue = this@ElviNexViewModel.speedLimitValue
                )
            }
            // Other zone types end here with isScheduleLoading left at its initial true value.
            if(zoneType != ZoneType.LOW_SPEED_ZONE) return@launch
            updateState { copy(isScheduleLoading = true) }

            val res = zonesInteractor.getLowSpeedZoneDetails(id = zoneId)
            // On any non-success result, isScheduleLoading is reset to false and no schedule update is
            // sent.
            if(res !is Result2.Success) {
                updateState { copy(isScheduleLoading = false) }
                return@launch
            }
            updateState {
                copy(
                    lowSpeedZone = res.data.toView(),
                    isScheduleLoading = false
                )
            }

            // Reads the just-written state, so the schedule update is sent only when the mapped
            // zone is non-null, using the type derived from it.
            currentState.lowSpeedZone?.let {
                zonesInteractor.updateZoneSchedule(
                    zoneId = zoneId,
                    scheduleType = it.type
                )
            }

        }
    }

    private fun closeSheet() {
        screenInteractor.onEvent(CloseElviNex)
    }

    /**
     * The when is exhaustive over the sealed event class, so a new event subtype fails to compile
     * until it is handled here.
     */
    override fun onEvent(intent: ElviNexEvent) {
        when(intent) {
            is ElviNexEvent.OnElviNexClosed -> closeSheet()
            is ElviNexEvent.OnLoadZoneDetails -> loadZoneDetails()
        }
    }
}
