/*
 * Defines the map screen's contract between view and presenter. Presenter holds what the view
 * calls: lifecycle events, permission results, camera and zoom changes, clicks, scans and vehicle
 * or zone selection. View holds what the presenter calls, such as permission checks, dialogs, the
 * promotion view and error display. Three enums name promotion and zone-warning cases. Presenter
 * also extends MelviVanInterface and View extends BaseView, so both carry those members as well.
 */
package ru.altavan.app.ui.main.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.ui.base.BaseView
import java.io.IOException

interface MapContract {

    interface Presenter: MelviVanInterface {
        fun init()
        fun onResume()
        fun onPause()
        fun onDestroy()
        fun onMoveToBackground()
        @Throws(IOException::class)
        fun onMoveToForeground()
        fun onLocationPermissionResult(requestCode: Int, hasPermission: Boolean)
        /**
         * Passes the camera's current zoom level together with its visible region.
         */
        fun setMapParams(currentZoomLevel: Float, mapVisibleRegion: VisibleRegion)
        fun onMapClick()
        fun onLocationClick()
        fun onMenuClicked()
        fun onVehicleClick(vehicle: Vehicle)
        fun onEndZoneClicked(zone: ZoneEntriesResponse)
        fun showParkingZone(zone: ZoneEntriesResponse)
        fun onBackPressed(): Boolean
        /**
         * The nullable return means the presenter may have no activity data for the given index.
         */
        fun getActivityData(index: Int): ActivityData?
        fun isRentAllowed(): Boolean
        fun getBonusInfo()
        fun updateVehicle()
        fun getCityMarkers()
        fun onScanButtonClick()
        fun onLogout()
        fun checkBindingCardOnStart()
        fun loadMap(coordinate: LatLng)
        fun onMapReady()
        fun checkEndZones(cameraTarget: LatLng)
        fun selectVehicleFromScan(identifier: String)
        fun getActivities()
        fun onMapZoomed(newZoomValue: Float)
        fun onFogClicked()
    }

    interface View: BaseView {
        fun init(presenter: Presenter)
        fun checkLocationPermission(requestCode: Int)
        fun onMoveToBackground()
        @Throws(IOException::class)
        fun onMoveToForeground()
        fun showDebtDialog()
        fun showDepositNotEnoughDialog()
        /**
         * With Moxy's SkipStrategy the command reaches only views attached at that moment and is
         * not replayed to views that reattach later. The body just forwards to the BaseView
         * default.
         */
        @StateStrategyType(SkipStrategy::class)
        override fun showErrorPlaceHolder(show: Boolean, error: String) = super.showErrorPlaceHolder(show, error)
        fun showPromotionView(show: Boolean)
        fun showErrorToast(show: Boolean, error: String?)
    }

    /**
     * Names which of the two promotions is shown.
     */
    enum class ShownPromotion {
        DAILY_PASS,
        SUBSCRIPTION
    }

    enum class PromotionState {
        DAILY_PASS_ACTIVE,
        DAILY_PASS_NOT_ACTIVE,
        PLUS_NOT_ACTIVE,
        INVISIBLE
    }

    /**
     * Kinds of zone warning, one value per case.
     */
    enum class ZoneWarningType {
        ALARM_MODE,
        RESTRICTED,
        SPEED_LIMIT,
        FOG
    }
}
