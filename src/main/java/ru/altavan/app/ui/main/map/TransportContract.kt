/*
 * Declares the view side of the transport screen, meaning the operations a presenter can call to
 * show vehicle details, booking and ride states and to control the panel. showVehicleSelectedInfo
 * carries everything needed to render one vehicle. init hands the view its MapContract presenter,
 * so it is expected to be called before the presenter drives the view.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

interface TransportContract {

    interface View {

        fun showChosenVehicleInterface(vehicleIndex: Int, bookingModel: RecyclerAdapterItem)
        fun showVehicleSelectedInfo(
            vehicle: Vehicle,
            balance: String,
            minutesLeft: Int,
            address: String,
            metersLeft: Int,
            rates: List<RecyclerAdapterItem>,
            vehicleModel: VehicleModel?,
            needShowPowerReserveInKm: Boolean,
            maxBatteryPercentage: Int,
            greenPercentage: Int,
            yellowPercentage: Int,
            fbCharge: Boolean
        )

        fun showRideInterface(rentIndex: Int, hasMaxRents: Boolean)
        fun collapsePanel()
        fun expandPanel()
        fun hidePanel()
        fun isExpanded(): Boolean
        fun showShortVehicleInterface()
        fun switchBookingInterface(vehicleIndex: Int)
        /**
         * error defaults to null, letting callers show the error state without a message.
         */
        fun showErrorVehicleInterface(error: String? = null)
        fun showLoadingVehicleInterface()
        /**
         * height is passed through as given; its unit depends on the implementation.
         */
        fun setPeekHeight(height: Int)
        fun init(presenter: MapContract.Presenter)
    }

}
