/*
 * Handles splash navigation by starting activities from the host activity. Opening the map or
 * welcome screen also starts an alarm screen when the launching intent's extras ask for one. It
 * then finishes the splash activity so that the splash screen leaves the back stack.
 */
package ru.altavan.app.ui.splash

import android.content.Intent
import android.net.Uri
import org.jetbrains.anko.internals.AnkoInternals
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.login.welcome.WelcomeActivity
import ru.altavan.app.ui.main.alarmMode.AlarmModeActivity
import ru.altavan.app.ui.main.alarmMode.AlarmPaymentActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity

class SplashRouterImpl(private val activity: BaseActivity) : SplashContract.Router {

    override fun openNextScreen(scannedVehicleNumber: String?) {
        // The scanned number may be null, and it is passed as the extra_vehicle_number_scanned
        // extra either way.
        activity.startActivity(
            AnkoInternals.createIntent(
                activity, MapActivity::class.java,
                arrayOf("extra_vehicle_number_scanned" to scannedVehicleNumber)
            )
        )
        // The alarm screen is started after the main screen so that it is launched on top of it,
        // and finish comes last.
        openUserAppeal()
        activity.finish()
    }

    override fun openWelcomeScreen() {
        activity.startActivity(
            AnkoInternals.createIntent(activity, WelcomeActivity::class.java, arrayOf("is_auth" to true))
        )
        openUserAppeal()
        activity.finish()
    }

    // Opens the alarm screen requested by the launching notification, if any
    private fun openUserAppeal() {
        val extras = activity.intent.extras
        if (extras != null) {
            when {
                // Only the object_type values AlarmZone and AlarmPayment start a screen. Missing
                // extras or any other value start nothing. OBJECT_ID, which may be null, is passed
                // on as the vehicle number.
                extras.getString("object_type") == "AlarmZone" -> {
                    val numberVehicle = extras.getString("OBJECT_ID")
                    val alarmScreen = Intent(activity, AlarmModeActivity::class.java)
                    alarmScreen.putExtra("ALARM_KEY_NUMBER_VEHICLE", numberVehicle)
                    activity.startActivity(alarmScreen)
                }
                extras.getString("object_type") == "AlarmPayment" -> {
                    val numberVehicle = extras.getString("OBJECT_ID")
                    val alarmScreen = Intent(activity, AlarmPaymentActivity::class.java)
                    alarmScreen.putExtra("ALARM_KEY_NUMBER_VEHICLE", numberVehicle)
                    activity.startActivity(alarmScreen)
                }
            }
        }
    }

    override fun openWebScreen(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun openPlusContainerScreen() {
        // Request code 101 identifies this launch when the result comes back to the activity, and
        // no extras are passed.
        AnkoInternals.internalStartActivityForResult(
            this.activity, PlusContainerActivity::class.java, 101, emptyArray()
        )
    }
}
