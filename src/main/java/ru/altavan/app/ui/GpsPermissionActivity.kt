/*
 * Keeps the user on a screen until fine location permission is granted and GPS is on, then closes
 * it. The button either requests the permission, opens the app settings page, or checks GPS and
 * shows a dialog pointing to location settings. A receiver registered in onCreate and unregistered
 * in onDestroy watches provider changes. Since this class's onBackPressed does nothing, every exit
 * calls super.onBackPressed.
 */
package ru.altavan.app.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import kotlinx.android.synthetic.main.activity_location_permission.*
import org.jetbrains.anko.alert
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.broadcast_receiver.GpsSwitchStateReceiver
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.utils.PermissionUtils.isPermissionGranted
import ru.altavan.app.utils.PermissionUtils.requestPermission
import ru.altavan.app.utils.PermissionUtils.shouldShowLocation

class GpsPermissionActivity : BaseActivity() {

    private var locationManager: LocationManager? = null
    private var alertNoGps: AlertDialog? = null
    private val mGpsSwitchStateReceiver: GpsSwitchStateReceiver = GpsSwitchStateReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permission)
        setStatusBarColor(Color.BLACK)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        setImageSpan()

        // Registering early lets GPS being switched on from the settings page be seen while the
        // activity exists.
        registerGpsListener()

        // When permission is already granted, the click only checks GPS: if it is off the dialog
        // appears, otherwise the screen closes.
        btn_permission.setOnClickListener {
            // если доступа нет
            if (!isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // When shouldShowLocation returns true, the app details settings page opens
                // instead of the system prompt.
                if (shouldShowLocation(this)) {
                    // Если доступ запрещен повторно, то открываем окно с настройкой приложения
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                } else {
                    // Иначе запрашиваем доступ
                    requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 3331)
                }
                // Logged on each click without permission, whichever path was taken.
                AmplitudeLogger.gpsPermissionLog()
            } else {
                // включен ли gps
                if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) buildAlertMessageNoGps()
                else super.onBackPressed()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Read once and combined with the first grant result. An empty result array matches no
        // branch and leaves the screen open.
        val shouldShow = shouldShowLocation(this)

        when (requestCode) {
            // Must match the request code passed in the click handler.
            3331 -> {
                // если есть права то go to next, если нет то оставить тут же
                if (!shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("disable")
                    return
                }
                // Granted while shouldShowLocation is true: the result is logged and the GPS check
                // follows.
                if (shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("enable")
                    checkGpsEnable()
                    return
                }
                if (shouldShow && grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                    AmplitudeLogger.gpsPermissionSelectedLog("disable")
                }
            }
        }
    }

    private fun registerGpsListener() {
        mGpsSwitchStateReceiver.initGpsListener(object : GpsSwitchStateReceiver.GpsReceiveListener {
            override fun onStateChanged(state: Boolean) {
                 // A false state is ignored. On true the dialog goes away, and next closes the
                 // screen only if permission is also granted.
                 if (state) {
                     alertNoGps?.dismiss()
                     next()
                 }
            }
        })
        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(mGpsSwitchStateReceiver, intentFilter)
    }

    private fun checkGpsEnable() {
        // включен ли gps
        if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) buildAlertMessageNoGps()
        else super.onBackPressed()
    }

    private fun next() {
        // The non-short-circuit `and` evaluates both sides, and the screen closes only when both
        // are true.
        if (isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
            and (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)) {
            super.onBackPressed()
        }
    }

    private fun buildAlertMessageNoGps() {
        val title = getString(R.string.turn_gps_title)
        val message = getString(R.string.turn_gps_message)
        val builder = alert(message, title) {
            positiveButton(getString(R.string.turn_gps_button_on)) {
                startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }.build() as AlertDialog
        alertNoGps = builder
        // The dialog can't be cancelled or dismissed by an outside touch, so it stays until the
        // user taps the settings button or GPS is turned on.
        alertNoGps?.setCancelable(false)
        alertNoGps?.setCanceledOnTouchOutside(false)
        alertNoGps?.show()
    }

    /**
     * Kept empty so system back can't leave the screen.
     */
    override fun onBackPressed() {
        // Back disabled
    }

    private fun setImageSpan() {
        val next = "${resources.getString(R.string.permission_location_title_android)}  "
        val spannableString: Spannable = SpannableString(next)
        val imageSpan = ImageSpan(this, R.drawable.sad_emoji, ImageSpan.ALIGN_BASELINE)
        // Two spaces are appended and the image replaces only the last one, leaving one space
        // between the title and the emoji.
        spannableString.setSpan(imageSpan, next.length - 1, next.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_title.text = spannableString
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(mGpsSwitchStateReceiver)
        mGpsSwitchStateReceiver.unbindGpsListener()
        super.onDestroy()
    }
}
