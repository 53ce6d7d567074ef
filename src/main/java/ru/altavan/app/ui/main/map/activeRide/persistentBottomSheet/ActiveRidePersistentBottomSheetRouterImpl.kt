/*
 * Carries out the bottom sheet's navigation from one activity. Ending, starting and booking rides
 * each go through a RentNavigator created on every call. Card binding, the daily container and QR
 * scanning start activities through Anko's startActivity with string-keyed extras.
 */
package ru.altavan.app.ui.main.map.activeRide.persistentBottomSheet

import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.startActivity
import ru.altavan.app.ui.main.daily.container.DailyContainerActivity
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.qr.QrCodeActivity
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.container.RentNavigator
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity

class ActiveRidePersistentBottomSheetRouterImpl(private val activity: AppCompatActivity) :
    ActiveRidePersistentBottomSheetContract.Router {

    override fun openEndingScreen(finishScreenData: ScreenState) {
        RentNavigator(activity).showRentFinishScreen(finishScreenData)
    }

    override fun showBindCardScreen(source: String) {
        activity.startActivity<CardBindingActivity>("binding_source_type" to source)
    }

    override fun showConfirmRideScreen(vehicleNumber: String, tariffId: String) {
        // Builds a START-state screen state from the tariff and vehicle number, and also passes
        // both values to the navigator directly.
        val screenState =
            ScreenState(rateId = tariffId, transportIdentifier = vehicleNumber, state = ScreenState.State.START)
        RentNavigator(activity).showRentStartScreen(vehicleNumber, tariffId, screenState)
    }

    override fun showSolteTiaScreen(cityId: String?) {
        // The screen state extra is sent as the enum name string, so the receiver has to read it
        // as a String; a null cityId is put in as is.
        activity.startActivity<DailyContainerActivity>(
            "ru.altavan.key.screen_state" to DailyContainerContract.State.STARTED_FROM_VEHICLE.name,
            "ru.altavan.key.city_init_id" to cityId
        )
    }

    override fun showBookingScreen(state: ScreenState) {
        RentNavigator(activity).showBookingScreen(state)
    }

    override fun showScanQrScreen(latitude: Double, longitude: Double) {
        activity.startActivity<QrCodeActivity>(
            "extra_latitude" to latitude,
            "extra_longitude" to longitude
        )
    }
}
