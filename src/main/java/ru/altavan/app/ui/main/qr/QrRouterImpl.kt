/*
 * Opens the QR flow's target screens from the activity it is given. Rent start and booking go
 * through a RentNavigator built from that same activity and are tagged with REQUEST_CODE_QR. The
 * settings screen is reached through a system intent. Card binding, the daily container and
 * balance are started directly with Anko's startActivity, using extras keyed by strings. No result
 * handling happens here.
 */
package ru.altavan.app.ui.main.qr

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import org.jetbrains.anko.startActivity

import ru.altavan.app.ui.main.daily.container.DailyContainerActivity
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.container.RentNavigator
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity

class QrRouterImpl(private val activity: AppCompatActivity) : QrRouter {
    /**
     * Created once from the router's activity, so all rent navigation is launched from that same
     * activity.
     */
    private val rentNavigator = RentNavigator(activity)

    /**
     * Uri.fromParts builds a package-scheme URI for packageName, which
     * ACTION_APPLICATION_DETAILS_SETTINGS needs in order to open that app's details page.
     */
    override fun showSettingsScreen(packageName: String) {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val intentData = Uri.fromParts("package", packageName, null)
            data = intentData
        }.also {
            activity.startActivity(it)
        }
    }

    override fun showRentStartScreen(transportId: String, tariffId: String, screenState: ScreenState) {
        rentNavigator.showRentStartScreen(transportId, tariffId, screenState, REQUEST_CODE_QR)
    }

    override fun showBookingScreen(screenState: ScreenState) {
        rentNavigator.showBookingScreen(screenState, REQUEST_CODE_QR)
    }

    override fun showCardBindingScreen(source: String) {
        activity.startActivity<CardBindingActivity>(
                "binding_source_type" to source
        )
    }

    override fun showSolteTiaScreen(cityId: String?) {
        // The screen state is sent as the enum constant's name string, so the receiving side has
        // to map it back by name. cityId may be null.
        activity.startActivity<DailyContainerActivity>(
                "ru.altavan.key.screen_state" to DailyContainerContract.State.STARTED_FROM_VEHICLE.name,
                "ru.altavan.key.city_init_id" to cityId
        )
    }

    override fun showBalanceActivity() {
        activity.startActivity<BalanceActivity>()
    }

    companion object {
        /**
         * Passed with both rent navigation calls, so results from either screen arrive under this
         * single code.
         */
        const val REQUEST_CODE_QR = 4
    }
}
