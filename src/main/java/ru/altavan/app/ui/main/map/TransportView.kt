/*
 * Drives the map screen's vehicle bottom sheet, a BottomSheetBehavior on the melviVanContainer
 * frame, from presenter calls. init must run first: it binds the behavior and builds a
 * MelviVanManager, and every other method reads those lateinit fields. Each public show/switch
 * method sends a BottomInfoState to switchBottomInterface. That method sets the sheet position and
 * the loading shimmer, then showScan decides whether the scan button is visible.
 * showVehicleSelectedInfo fills the card with the vehicle's image, number, charge estimate,
 * battery level, wallet balance and tariff list. The booking item kept by
 * showChosenVehicleInterface is added to the end of that list.
 */
package ru.altavan.app.ui.main.map

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.roundToInt
import ru.altavan.app.GlideApp
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.map.view.BottomInfoState
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.hide
import ru.altavan.app.utils.show
import ru.altavan.app.widget.RoundedBatteryIndicator
import ru.altavan.app.widget.ShadowLayout
import ru.altavan.app.widget.ShimmerLayout

/**
 * Writes into views found under viewRoot by id on every call, so the layout must contain the
 * melviVan container, the tariff list and the scan button.
 */
class TransportView(private val viewRoot: View) : TransportContract.View {

    /**
     * Controls the melviVanContainer sheet; assigned in init, and used by every panel-state
     * method.
     */
    private lateinit var bottomSheetSelectedVehicleBehavior: BottomSheetBehavior<View>
    /**
     * Chooses the analytics label logged when the ORDER state is shown.
     */
    private var vehicleType: VehicleModel.Type = VehicleModel.Type.FreeFloat
    /**
     * Set by showChosenVehicleInterface; a non-null value is appended to each later rates list.
     */
    private var bookModel: RecyclerAdapterItem? = null
    private lateinit var melviVanManager: MelviVanManager
    private lateinit var presenter: MapContract.Presenter

    /**
     * viewRoot's context must be an AppCompatActivity, and presenter must also implement
     * MelviVanInterface. Otherwise the casts below throw ClassCastException.
     */
    override fun init(presenter: MapContract.Presenter) {
        // The presenter is kept and also handed to MelviVanManager, cast to MelviVanInterface.
        this.presenter = presenter

        bottomSheetSelectedVehicleBehavior =
            BottomSheetBehavior.from(viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer))
        melviVanManager = MelviVanManager(
            (viewRoot.context) as AppCompatActivity,
            bottomSheetSelectedVehicleBehavior,
            presenter as MelviVanInterface
        )
        // Prepares the container only after the manager is built, since the manager is given the
        // same sheet behavior.
        melviVanManager.initMelviVanContainer()
    }

    override fun collapsePanel() {
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun expandPanel() {
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun hidePanel(){
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only STATE_EXPANDED counts; collapsed, dragging, settling and hidden all return false.
     */
    override fun isExpanded(): Boolean =
        bottomSheetSelectedVehicleBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * The booking item must be stored before the ORDER switch, so the next showVehicleSelectedInfo
     * can add it to the tariffs.
     */
    override fun showChosenVehicleInterface(vehicleIndex: Int, bookingModel: RecyclerAdapterItem) {
        bookModel = bookingModel
        switchBottomInterface(BottomInfoState.ORDER, vehicleIndex)
    }

    override fun switchBookingInterface(vehicleIndex: Int) {
        switchBottomInterface(BottomInfoState.ORDERED, vehicleIndex)
    }

    /**
     * hasMaxRents has an effect only here; the other callers keep its default false, so for them
     * the scan button is always shown.
     */
    override fun showRideInterface(rentIndex: Int, hasMaxRents: Boolean) {
        switchBottomInterface(
            BottomInfoState.RIDE, rentIndex, hasMaxRents = hasMaxRents
        )
    }

    /**
     * Hides the detailed card content but keeps the container shown, so the sheet sits collapsed
     * with only its short part.
     */
    override fun showShortVehicleInterface() {
        viewRoot.findViewById<ConstraintLayout>(R.id.melviVan).hide()
        viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer).show()
        collapsePanel()
    }

    override fun showErrorVehicleInterface(error: String?) {
        // The index -1 is not null, so the state block in switchBottomInterface still runs and the
        // sheet is hidden.
        switchBottomInterface(BottomInfoState.ERROR, -1)
    }

    override fun showLoadingVehicleInterface() {
        switchBottomInterface(BottomInfoState.LOADING, -1)
    }

    override fun setPeekHeight(height: Int) {
        bottomSheetSelectedVehicleBehavior.peekHeight = height
    }

    override fun showVehicleSelectedInfo(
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
    ) {

        // A hidden or collapsed sheet is moved to collapsed, while an already expanded sheet stays
        // expanded.
        if (!isExpanded()) {
            collapsePanel()
        }
        viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
            .findViewById<ConstraintLayout>(R.id.melviVan).show()
        viewRoot.findViewById<FrameLayout>(R.id.melviVanButtonsContainer).show()

        if (vehicleModel != null) {
            // Build-specific branch: the urent build loads the model image from the server
            if ("urent" == "urent") {
                val url = vehicleModel.imgUrl
                if (url != null) {
                    GlideApp.with(viewRoot.context).load(ImageUrlProvider.getImageUrl(url))
                        .into(
                            viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                                .findViewById<AppCompatImageView>(R.id.transportImage)
                        )
                }
            } else viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                .findViewById<AppCompatImageView>(R.id.transportImage).setImageDrawable(
                    ContextCompat.getDrawable(
                        viewRoot.context,
                        R.drawable.jet_photo
                    )
                )
        }
        // Only scooters get a charge estimate and a visible battery indicator. Bikes get a fixed
        // label, and any other type leaves both texts as they were.
        when (vehicle.model.type) {
            VehicleModel.Type.Scooter -> {
                setBatteryGroupVisibility(View.VISIBLE)
                viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                    .findViewById<TextView>(R.id.transportNumber).text =
                    MaskUtil.getVehicleNumberMask(
                        vehicle.model.type, vehicle.vehicleInfo.identifier
                    )
                viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                    .findViewById<TextView>(R.id.estimateInfo).text = getEstimateInfo(
                    vehicle.vehicleInfo.charge.batteryForActiveInHours,
                    vehicle.vehicleInfo.charge.remainKm
                )
            }
            VehicleModel.Type.FreeFloat -> {
                // INVISIBLE rather than GONE keeps the indicator's space in the card layout.
                setBatteryGroupVisibility(View.INVISIBLE)
                viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                    .findViewById<TextView>(R.id.transportNumber).text =
                    MaskUtil.getVehicleNumberMask(
                        vehicle.model.type, vehicle.vehicleInfo.identifier
                    )
                viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                    .findViewById<TextView>(R.id.estimateInfo).text =
                    viewRoot.context.getString(R.string.common_bike)
            }
            else -> {
            }
        }

        // The battery level is set for every type, including types whose indicator is invisible.
        viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
            .findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator)
            .setBatteryLevel(vehicle.vehicleInfo.charge.batteryPercent)

        viewRoot.findViewById<TextView>(R.id.transportMenuWalletValue).text = balance

        // The ride info text is removed from the layout for bikes and shown for every other type.
        if (vehicle.model.type == VehicleModel.Type.FreeFloat) {
            viewRoot.findViewById<TextView>(R.id.transportRideInfoText).gone()
        } else {
            viewRoot.findViewById<TextView>(R.id.transportRideInfoText).show()
        }

        // Appending after the tariffs places the booking item last in the list the adapter
        // receives.
        bookModel?.let { (rates as ArrayList<RecyclerAdapterItem>).add(it) }

        // The list is refreshed only when the adapter is a SingleRecyclerViewAdapter; any other
        // adapter, or none, leaves it unchanged.
        val adapter = viewRoot.findViewById<RecyclerView>(R.id.tariffList).adapter
        (adapter as? SingleRecyclerViewAdapter)?.notifyData(rates)
    }

    private fun setBatteryGroupVisibility(visibility: Int) {
        viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
            .findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator).visibility = visibility
    }

    /**
     * Example: hours 1.75 gives 105 minutes, that is 1 h 45 min, and distance 12.6 is shown as 13
     * with the hours format. Hours 0.5 gives 30 minutes with the minutes-only format.
     */
    private fun getEstimateInfo(hours: Double, distance: Double): String =
        if (distance <= 0) {
            // A distance of zero or below shows the plain scooter label instead of an estimate.
            viewRoot.context.getString(R.string.common_scooter)
        } else {
            // toInt truncates, so 1.999 hours becomes 119 minutes, that is 1 h 59 min.
            val minutes = (hours * 60).toInt()
            val hoursInt = minutes / 60
            val minutesInt = minutes % 60
            when {
                hoursInt >= 1 -> viewRoot.context.getString(
                    R.string.transport_info_charge_hours_km_hour_android,
                    hoursInt.toString(),
                    minutesInt.toString(),
                    distance.roundToInt().toString()
                )

                else -> viewRoot.context.getString(
                    R.string.transport_info_charge_hours_km_minutes_android,
                    minutesInt.toString(),
                    distance.roundToInt().toString()
                )
            }
        }

    /**
     * The animation is started before the layout is shown and stopped before it is removed, so it
     * runs only while visible.
     */
    private fun setShimmerTransportVisibility(needShimmer: Boolean) {
        if (needShimmer) {
            viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                .findViewById<ShimmerLayout>(R.id.transport_shimmer_layout).startShimmerAnimation()
            viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                .findViewById<ShimmerLayout>(R.id.transport_shimmer_layout).show()
        } else {
            viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                .findViewById<ShimmerLayout>(R.id.transport_shimmer_layout).stopShimmerAnimation()
            viewRoot.findViewById<FrameLayout>(R.id.melviVanContainer)
                .findViewById<ShimmerLayout>(R.id.transport_shimmer_layout).gone()
        }
    }

    private fun switchBottomInterface(
        state: BottomInfoState,
        bikeIndex: Int? = null,
        hasMaxRents: Boolean = false
    ) {
        // A null index skips all sheet and shimmer changes, but the scan button is still updated.
        // Every shown caller passes a non-null index, -1 included.
        bikeIndex?.let {
            when (state) {
                BottomInfoState.ORDERED -> {
                    hidePanel()
                    setShimmerTransportVisibility(false)
                }
                BottomInfoState.RIDE -> {
                    hidePanel()
                    setShimmerTransportVisibility(false)
                }
                // Hides the detail card, stops the shimmer and collapses the sheet, then logs
                // opening the vehicle details with a type label.
                BottomInfoState.ORDER -> {
                    viewRoot.findViewById<ConstraintLayout>(R.id.melviVan).hide()
                    setShimmerTransportVisibility(false)
                    collapsePanel()
                    when (vehicleType) {
                        VehicleModel.Type.Scooter -> AmplitudeLogger.openVehicleDetailsLog("scooter")
                        VehicleModel.Type.FreeFloat -> AmplitudeLogger.openVehicleDetailsLog("bike")
                        else -> {
                        }
                    }
                }
                BottomInfoState.ERROR -> {
                    hidePanel()
                    setShimmerTransportVisibility(false)
                }
                // The sheet position stays as it is, so loading only adds the shimmer over the
                // card.
                BottomInfoState.LOADING -> {
                    setShimmerTransportVisibility(true)
                }
                else -> {
                    setShimmerTransportVisibility(false)
                }
            }
        }
        showScan(state, hasMaxRents)
    }

    private fun showScan(state: BottomInfoState, hasMaxRents: Boolean) {
        // Example: hasMaxRents true with RIDE hides the button, but with ORDER it shows it. When
        // hasMaxRents is false the button is always shown.
        if (hasMaxRents && (state == BottomInfoState.MAIN || state == BottomInfoState.RIDE || state == BottomInfoState.LOADING)) {
            viewRoot.findViewById<ShadowLayout>(R.id.buttonScanContainer).hide()
        } else {
            viewRoot.findViewById<ShadowLayout>(R.id.buttonScanContainer).show()
        }
    }
}
