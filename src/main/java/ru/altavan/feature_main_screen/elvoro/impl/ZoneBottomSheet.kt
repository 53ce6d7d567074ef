/*
 * Shows one zone's details in a bottom sheet whose content is driven by an ElviNexViewModel.
 * newInstance packs the zone arguments into a Bundle, the lazy fields read them back, and
 * buildParams hands them to Koin when the view model is created. Composing the content sends a
 * load event, and dismissing the sheet sends a closed event.
 */
package ru.altavan.feature_main_screen.elvoro.impl

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import elvinex.state.ElviNexEvent
import elvinex.state.ElviNexState
import elvinex.state.ElviNexViewModel
import zones.icon.showElviNex

class ZoneBottomSheet : DefaultBottomSheet(false, null, true, true, false) {

    /**
     * Each key must match the one written in newInstance; a missing or differently typed value
     * becomes null through the safe cast.
     */
    private val zoneIdArg: String? by lazy { arguments?.get("ZONE_ID_KEY") as? String }
    private val zoneTypeArg: ZoneType? by lazy { arguments?.get("ZONE_TYPE_KEY") as? ZoneType }
    private val speedLimitArg: Long? by lazy { arguments?.get("ZONE_SPEED_LIMIT_VALUE") as? Long }
    /**
     * The schedule type is stored as its enum name string and turned back into the enum in
     * buildParams.
     */
    private val scheduleTypeArg: String? by lazy { arguments?.get("SCHEDULE_TYPE_KEY") as? String }

    /**
     * The parameters are built when Koin creates the view model, so the arguments are read then
     * and not at construction.
     */
    private val viewModel: ElviNexViewModel by viewModel {
        buildParams()
    }

    private fun readState(
        state: State<ElviNexState>
    ): ElviNexState {
        return state.value
    }

    private fun dismissSheet() {
        closeSheet()
    }

    /**
     * The parameter order must match what the view model's Koin definition expects; with no stored
     * schedule name, "DEFAULT" is looked up instead, and valueOf throws IllegalArgumentException
     * for a name that matches no constant.
     */
    private fun buildParams() = parametersOf(
        zoneIdArg,
        zoneTypeArg,
        speedLimitArg,
        GeneralZonesResponse.ScheduleType.valueOf(
            scheduleTypeArg ?: "DEFAULT"
        )
    )

    @Composable
    override fun ColumnScope.MainContent() {
        val state = readState(viewModel.collectAsState())
        showElviNex(state) { dismissSheet() }
        // Requests the zone details once the content enters composition.
        LaunchedEffect(Unit) {
            viewModel.onEvent(ElviNexEvent.OnLoadZoneDetails)
        }
    }

    /**
     * The base dismissal runs first, and only then is the view model told that the sheet closed.
     */
    override fun onSheetDismissed() {
        super.onSheetDismissed()
        viewModel.onEvent(ElviNexEvent.OnElviNexClosed)
    }

    companion object {
        fun newInstance(
            zoneId: String,
            zoneType: ZoneType,
            speedLimitValue: Long,
            scheduleType: GeneralZonesResponse.ScheduleType
        ) = ZoneBottomSheet().apply {
            val bundle = Bundle()
            bundle.putString("ZONE_ID_KEY", zoneId)
            bundle.putLong("ZONE_SPEED_LIMIT_VALUE", speedLimitValue)
            bundle.putSerializable("ZONE_TYPE_KEY", zoneType)
            bundle.putString("SCHEDULE_TYPE_KEY", scheduleType.name)
            arguments = bundle
        }
    }
}
