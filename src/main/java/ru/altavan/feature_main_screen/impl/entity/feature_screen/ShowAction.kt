package ru.altavan.feature_main_screen.impl.entity.feature_screen

import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

/**
 * What the main screen feature asks its screen to do: open or close one of the map's sheets, or move
 * the camera. The screen's view model turns each action into the MainScreenEffect of the same name.
 */
sealed class ShowAction {

    data class ShowSollaTraSheet(val sollaTraId: String) : ShowAction()

    data object CloseSollaTraSheet : ShowAction()

    data class ShowMelviVan(val transportId: String, val backgroundScreen: BackgroundScreen) : ShowAction()

    data object CloseMelviVan : ShowAction()

    data class ShownDradaBex(val id: String, val lat: Double, val lng: Double, val isEmpty: Boolean) : ShowAction()

    data object CloseDradaBex : ShowAction()

    data class ShowJaldeTix(val visiblePolygon: VisiblePolygon) : ShowAction()

    data object CloseJaldeTix : ShowAction()

    data class ShowElviNex(
        val zoneId: String,
        val zoneType: ZoneType,
        val zoneSpeedLimitValue: Long,
        val scheduleType: GeneralZonesResponse.ScheduleType,
    ) : ShowAction()

    data object CloseElviNex : ShowAction()

    data class ChangeCameraPosition(val lat: Double, val lng: Double) : ShowAction()

    data class ShowPrineRix(val sollaTraId: String) : ShowAction()
}
