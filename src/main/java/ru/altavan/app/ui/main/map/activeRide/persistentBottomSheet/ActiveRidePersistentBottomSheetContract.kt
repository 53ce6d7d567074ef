/*
 * Declares the MVP contract for the active-ride bottom sheet. The presenter drives the view
 * through pager, emoji, geofence and button updates, and the router handles navigation to other
 * screens.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import ru.altavan.app.domain.entity.geo_fence.GeoFenceState
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel
import ru.altavan.app.ui.main.map.activeRide.emoji.ActiveRideEmojiModel
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface ActiveRidePersistentBottomSheetContract {

    interface View {

        fun init(presenter: Presenter)

        fun updateEmojiData(activeRideEmojiData: ArrayList<ActiveRideEmojiModel>)

        fun updateViewPagerPosition(position: Int)

        fun updatePosition(position: Int)

        fun collapsePanel()

        fun onShowGeofenceState(geoFenceState: GeoFenceState, maxSpeed: Int)

        fun onHideGeofenceState()

        fun removeActiveRideData(position: Int)

        fun clearData()

        fun addActiveRideData(activeRideData: ActiveRidePersistentBottomSheetModel)

        fun hidePanel()

        fun updateActiveRideButtons(activeRideModel: ActiveRideModel)

        /**
         * The tariff entries are typed as RecyclerAdapterItem, the same list item type the emoji
         * models implement.
         */
        fun updateBookingButtons(
                activeRideModel: ActiveRideModel,
                tariffList: ArrayList<RecyclerAdapterItem>
        )

        /**
         * The error text may be null.
         */
        fun showErrorPlaceHolder(error: String?)
    }

    interface Presenter {

        fun init()

        fun setActiveRidePosition(position: Int)

        /**
         * Both collapsePanel and hidePanel default their flag to false, so callers may omit it.
         */
        fun collapsePanel(flag: Boolean = false)

        fun hidePanel(flag: Boolean = false)

        /**
         * The ride is nullable here and in removeActiveRide, so implementations must handle a null
         * ActiveRideModel.
         */
        fun addActiveRide(activeRide: ActiveRideModel?, position: Int)

        fun removeActiveRide(activeRide: ActiveRideModel?, position: Int)

        fun onEndClicked()

        fun onResumeClicked()

        fun onWaitingClicked()
    }

    interface Router {

        fun openEndingScreen(finishScreenData: ScreenState)

        fun showBindCardScreen(source: String)

        fun showConfirmRideScreen(vehicleNumber: String, tariffId: String)

        /**
         * cityId is nullable, and the router implementation passes it on unchanged as an extra.
         */
        fun showSolteTiaScreen(cityId: String?)

        fun showBookingScreen(state: ScreenState)

        fun showScanQrScreen(latitude: Double, longitude: Double)
    }

}
