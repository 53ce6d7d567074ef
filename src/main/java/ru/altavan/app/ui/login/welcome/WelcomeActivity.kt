/*
 * Shows the welcome screen and lets the user reach the phone-entry screen only after fine location
 * permission is granted and the GPS provider is on. The continue button, the permission result,
 * the no-GPS dialog, the GPS broadcast receiver and onResume all share the wasGpsRequest flag.
 * Once any of them sets it, the next tap or resume goes straight to next(). The receiver is
 * registered in onCreate and unregistered in onDestroy. In debug builds a long press on the title
 * opens a test-toggle screen, and a RESULT_OK from it restarts the process.
 */
package ru.altavan.app.ui.login.welcome

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_welcome.*

import org.jetbrains.anko.alert
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.BuildConfig
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.broadcast_receiver.GpsSwitchStateReceiver
import ru.altavan.app.domain.GreylogEventUseCase
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.PermissionUtils

class WelcomeActivity : BaseActivity(), KoinComponent {

    /**
     * Resolved lazily by Koin on first access, not when the activity is constructed.
     */
    val presenter: WelcomeContract.Presenter by inject()

    private var locationManager: LocationManager? = null
    private val mGpsSwitchStateReceiver = GpsSwitchStateReceiver()

    /**
     * Set when GPS is found on after the permission prompt, when the dialog's settings button is
     * pressed, or when the receiver reports GPS on. It is never reset to false.
     */
    var wasGpsRequest = false

    private var alertNoGps: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).welcomeComponent(this)
        setContentView(R.layout.activity_welcome)
        AmplitudeLogger.viewLoginScreenLog()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        setImageSpan()
        registerGpsListener()
        initTestUi()

        btn_continue.setOnClickListener {
            // Logged on every tap, before any branch, with the current permission state as text.
            GreylogEventUseCase.sendEventLog("location_permission", isGpsPermissionGranted().toString(), "auth")
            // Example: with the permission granted but GPS off, the no-GPS dialog appears. With
            // the permission missing, a system request goes out with code 3331 and is answered in
            // onRequestPermissionsResult.
            if (!wasGpsRequest) {
                if (isGpsPermissionGranted()) {
                    if (isGpsEnable()) {
                        next()
                    } else {
                        buildAlertMessageNoGps()
                    }
                } else {
                    PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        3331
                    )
                    AmplitudeLogger.gpsPermissionLog()
                }
            } else {
                next()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because the flag is never cleared, every resume after it is set opens the phone-entry
        // screen again, including the return from system settings.
        if (wasGpsRequest) next()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            3331 -> {
                // The GPS check runs whether or not the permission was granted, and the flag is
                // set only when GPS is already on.
                if (!isGpsEnable()) {
                    buildAlertMessageNoGps()
                } else {
                    wasGpsRequest = true
                }
                val shouldShow = PermissionUtils.shouldShowLocation(this)
                // Empty grantResults give null, so nothing is logged. A grant while shouldShow is
                // false matches none of the three cases.
                if (!shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("disable")
                }
                if (shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("enable")
                }
                if (shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("disable")
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun registerGpsListener() {
        mGpsSwitchStateReceiver.initGpsListener(object : GpsSwitchStateReceiver.GpsReceiveListener {
            override fun onStateChanged(state: Boolean) {
                // Only a switch to on has an effect; turning GPS off is ignored.
                if (state) {
                    alertNoGps?.dismiss()
                    wasGpsRequest = true
                    next()
                }
            }
        })
        val locationFilter = IntentFilter()
        locationFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // PROVIDERS_CHANGED_ACTION fires when location providers are toggled, and that drives the
        // callback above.
        registerReceiver(mGpsSwitchStateReceiver, locationFilter)
    }

    private fun isGpsPermissionGranted() = PermissionUtils
        .isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * A null manager yields false through the == true comparison.
     */
    private fun isGpsEnable() = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

    private fun buildAlertMessageNoGps() {
        val title = getString(R.string.turn_gps_title)
        val content = getString(R.string.turn_gps_message)
        // Kept in a field so the GPS receiver can dismiss it. With cancel and outside-touch
        // disabled, only the button or GPS turning on closes it.
        alertNoGps = alert(content, title) {
            positiveButton(getString(R.string.turn_gps_button_on)) {
                presenter.openSettingsScreen()
                // Setting the flag lets onResume continue once the user comes back from settings.
                wasGpsRequest = true
            }
        }.build() as AlertDialog
        alertNoGps?.setCancelable(false)
        alertNoGps?.setCanceledOnTouchOutside(false)
        alertNoGps?.show()
    }

    private fun next() {
        // Sent with an empty value on every route to the phone-entry screen.
        GreylogEventUseCase.sendEventLog("tap_go_welcome", "", "auth")
        presenter.openEnterPhoneScreen()
    }

    private fun setImageSpan() {
        val textPlusImagePlaceholder = resources.getString(R.string.welcome_screen_info_android) + "  "
        // Two spaces are appended and the image covers the last one. For a 10-character string the
        // text is 12 long and the span covers index 11 only, which leaves one space before the
        // heart.
        val imgPlaceholderPosition = textPlusImagePlaceholder.length - 1
        val res = textPlusImagePlaceholder
        val spannable = SpannableString(res)
        spannable.setSpan(
            ImageSpan(
                this,
                R.drawable.emoji_heart_eyes,
                DynamicDrawableSpan.ALIGN_BASELINE
            ),
            imgPlaceholderPosition,
            textPlusImagePlaceholder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv_hint.text = spannable
    }

    override fun onDestroy() {
        // Pairs with registerReceiver in onCreate; the listener is dropped afterwards.
        unregisterReceiver(mGpsSwitchStateReceiver)
        mGpsSwitchStateReceiver.unbindGpsListener()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TEST_TOGGLE) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK from the test-toggle request shows a toast and restarts the process;
                // other results are ignored.
                Toast.makeText(this, "TEST MODE ACTIVATED", Toast.LENGTH_SHORT).show()
                triggerRebirth(this)
            }
        }
    }

    // Relaunches the app from its launcher activity and kills the current process
    private fun triggerRebirth(context: Context) {
        val pm: PackageManager = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName)
        val mainIntent = Intent.makeRestartActivityTask(intent?.component)
        context.startActivity(mainIntent)
        // exit(0) runs right after startActivity, so the current process ends while the restarted
        // task launches.
        Runtime.getRuntime().exit(0)
    }

    private fun initTestUi() {
        // Release builds return here, so the long-press entry exists only in debug builds.
        if (!BuildConfig.DEBUG) return
        findViewById<TextView>(R.id.tv_title).setOnLongClickListener {
            presenter.openTestToggleScreen()
            // Returning true consumes the long press.
            return@setOnLongClickListener true
        }
    }

    companion object {
        /**
         * Compared against requestCode in onActivityResult.
         */
        const val REQUEST_TEST_TOGGLE = 222
    }
}
