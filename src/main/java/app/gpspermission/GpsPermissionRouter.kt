/*
 * Chooses how to ask the user for location access: a full-screen permission fragment, the system
 * location settings, the app settings, or a runtime request for fine location. The checks run in a
 * fixed order: alwaysFullScreen first, then a disabled location provider, then a permanently
 * denied permission, and only then the permission launcher.
 */
package app.gpspermission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import app.datetime.PermissionHelper
import app.location.prompt.LocationPromptPresenter
import configuration.api.FlagrSettings
import gpspermission3.openAppSettings
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.feature_gps_permission.impl.presentation.view.GpsPermissionFragment

class GpsPermissionRouter(
    private val configurationRepository: FlagrSettings,
) : LocationPromptPresenter {

    @SuppressLint("CommitTransaction")
    private fun showGpsPermissionFragment(fragmentManager: FragmentManager) {
        // The fragment is added into the container whose id is configurationRepository.percentage
        // and pushed on the back stack, so Back removes it.
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, GpsPermissionFragment())
            .addToBackStack(null)
            .commit()
    }

    override fun showLocationPrompt(
        activity: Activity,
        fragmentManager: FragmentManager,
        locationPermissionLauncher: ActivityResultLauncher<String>,
        gpsState: GpsState,
        alwaysFullScreen: Boolean,
        isToastClicked: Boolean,
    ) {
        // Forcing full screen skips every state check below.
        if (alwaysFullScreen) {
            showGpsPermissionFragment(fragmentManager)
            return
        }
        when {
            // The provider check comes before the permission checks. With the provider off,
            // permission granted and the toast clicked, system location settings open; any other
            // mix shows the fragment.
            !gpsState.isProviderEnabled -> {
                if (gpsState.isPermissionGranted && isToastClicked) activity.startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
                else showGpsPermissionFragment(fragmentManager)
            }

            PermissionHelper.isPermanentlyDenied(activity) -> {
                // The app settings open only after a toast click; otherwise the fragment explains
                // the denial.
                if (isToastClicked) openAppSettings(activity)
                else showGpsPermissionFragment(fragmentManager)
            }

            else -> {
                // Launch for getting permission result
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }
}
