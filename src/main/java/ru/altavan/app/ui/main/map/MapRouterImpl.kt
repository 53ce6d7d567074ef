/*
 * Carries out the map screen's navigation for one AppCompatActivity, either by starting activities
 * with extras, some of them for a result, or by showing dialogs and bottom sheets. The GPS alert,
 * parking sheet and zone-warning sheet are kept in fields. This lets the router replace or dismiss
 * the GPS alert later. It also keeps a second parking or zone-warning sheet from opening while one
 * is already added. Booking and rent-start flows are handed to a new RentNavigator built on the
 * same activity.
 */
package ru.altavan.app.ui.main.map

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import ru.altavan.app.R
import ru.altavan.app.ui.GpsPermissionActivity
import ru.altavan.app.ui.main.daily.container.DailyContainerActivity
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.daily.status.SolteTiaStatusBottomSheet
import ru.altavan.app.ui.main.map.data.Parking
import ru.altavan.app.ui.main.menu.main.MenuBottomSheet
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity
import ru.altavan.app.ui.main.qr.QrCodeActivity
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.container.RentNavigator
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity

class MapRouterImpl(val activity: AppCompatActivity) : MapRouter {

    /**
     * Fragment manager that the menu and SolteTia info bottom sheets are shown with.
     */
    private val fm = activity.supportFragmentManager

    /**
     * Kept so that hideNoGpsAlert can close it and a later showNoGpsAlert can replace it.
     */
    private var alertNoGps: AlertDialog? = null

    /**
     * Last sheet shown of each kind; showParkingDialog and showZoneWarningDialog check it to
     * decide whether a new sheet may be shown.
     */
    private var parkingDialog: ParkingBottomSheet? = null
    private var zoneWarningDialog: ZoneWarningSheet? = null

    override fun showScanQrScreen(latitude: Double, longitude: Double) {
        activity.startActivity<QrCodeActivity>(
            "extra_latitude" to latitude,
            "extra_longitude" to longitude
        )
    }

    override fun showNeedsGpsPermissionScreen() {
        activity.startActivity<GpsPermissionActivity>()
    }

    override fun showBookingScreen(state: ScreenState) {
        RentNavigator(activity).apply {
            showBookingScreen(state)
        }
    }

    override fun showBindCardScreen(source: String) {
        activity.startActivity<CardBindingActivity>("binding_source_type" to source)
    }

    /**
     * Started with request code 2; the screen state is passed as the enum constant's name string,
     * and cityId may be null.
     */
    override fun showSolteTiaScreen(cityId: String?) {
        activity.startActivityForResult<DailyContainerActivity>(
            2,
            "ru.altavan.key.screen_state" to DailyContainerContract.State.STARTED_FROM_VEHICLE.name,
            "ru.altavan.key.city_init_id" to cityId
        )
    }

    override fun showNoGpsAlert() {
        // Any earlier alert is dismissed first, so repeated calls leave only one GPS alert on
        // screen.
        alertNoGps?.dismiss()
        alertNoGps = activity.alert(
            activity.getString(R.string.turn_gps_message),
            activity.getString(R.string.turn_gps_title)
        ) {
            positiveButton(activity.getString(R.string.turn_gps_button_on)) {
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }.build() as AlertDialog
        // The alert cannot be dismissed with back or an outside tap. It leaves the screen only
        // through its settings button or hideNoGpsAlert.
        alertNoGps?.setCancelable(false)
        alertNoGps?.setCanceledOnTouchOutside(false)
        alertNoGps?.show()
    }

    override fun hideNoGpsAlert() {
        // Dismisses only when the alert is showing. The reference is kept, so a second call does
        // nothing.
        alertNoGps?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun showMenuScreen() {
        MenuBottomSheet().show(fm, MenuBottomSheet::class.java.name)
    }

    override fun showPlusScreen() {
        // Started with request code 123.
        activity.startActivityForResult<PlusContainerActivity>(123)
    }

    /**
     * This is a plain start with no result, unlike showSolteTiaScreen.
     */
    override fun showSolteTiaScreenFromMenu() {
        // Passes only the menu screen state and no city id.
        activity.startActivity<DailyContainerActivity>(
            "ru.altavan.key.screen_state" to DailyContainerContract.State.STARTED_FROM_MENU.name
        )
    }

    override fun showSolteTiaInfo() {
        SolteTiaStatusBottomSheet().show(fm, SolteTiaStatusBottomSheet::class.java.name)
    }

    override fun showRentStartScreen(vehicleNumber: String, tariffId: String) {
        // The tariff id becomes rateId and the vehicle number becomes transportIdentifier, with
        // the flow marked as START.
        val state = ScreenState(
            rateId = tariffId,
            transportIdentifier = vehicleNumber,
            state = ScreenState.State.START
        )
        RentNavigator(activity).apply {
            showRentStartScreen(vehicleNumber, tariffId, state)
        }
    }

    override fun showParkingDialog(parking: Parking) {
        // A new sheet is shown only when none was created yet or the last one is no longer added.
        // For example, while a sheet for parking A is open, a call for parking B is ignored and A
        // stays on screen.
        if (parkingDialog == null || parkingDialog?.isAdded == false) {
            ParkingBottomSheet.newInstance(parking).also {
                it.showDialog(activity)
                parkingDialog = it
            }
        }
    }

    override fun showZoneWarningDialog(type: MapContract.ZoneWarningType, speedLimit: Int?) {
        // Same guard as the parking sheet: while a zone warning is added, further warnings are
        // dropped rather than stacked.
        if (zoneWarningDialog == null || zoneWarningDialog?.isAdded == false) {
            ZoneWarningSheet.newInstance(type, speedLimit).also {
                it.showDialog(activity)
                zoneWarningDialog = it
            }
        }
    }
}
