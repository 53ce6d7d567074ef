/*
 * Declares GPS permission handling: a state flow, a callback that receives GpsPermissionContract
 * values, a permission-granted callback, a request whose two flags default to false, and a suspend
 * check.
 */
package gpspermission

import kotlinx.coroutines.flow.StateFlow

import ru.altavan.core_location.api.entity.GpsState

interface GpsPermissionHandler {

    /**
     * Null until the first GPS check.
     */
    val gpsStateFlow: StateFlow<GpsState?>

    fun setStateCallback(call: ((GpsPermissionContract) -> Unit))
    fun onPermissionGranted(call: () -> Unit)
    fun requestGpsPermission(
        alwaysFullScreen: Boolean = false,
        isToastClicked: Boolean = false,
    )

    suspend fun checkGpsPermission(isProviderEnabled: Boolean, isPermissionGranted: Boolean)
}
