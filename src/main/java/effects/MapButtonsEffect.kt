package effects

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import gpspermission.GpsPermissionHandler

/**
 * Runs when the map buttons are shown: the location buttons depend on the GPS state, so it is
 * checked once against the device's provider and the location permission.
 */
class MapButtonsEffect(private val gpsPermissionHandler: GpsPermissionHandler) {

    @Composable
    fun Launch() {
        val context = LocalContext.current
        LaunchedEffect(Unit) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            gpsPermissionHandler.checkGpsPermission(
                isProviderEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true,
                isPermissionGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED,
            )
        }
    }
}
