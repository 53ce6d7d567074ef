/*
 * Bundles the GPS state with the two flags passed to a permission request, and toString prints
 * these three fields under the name Contract.
 */
package gpspermission

import ru.altavan.core_location.api.entity.GpsState

data class GpsPermissionContract(
    val gpsState: GpsState,
    val alwaysFullScreen: Boolean,
    val isToastClicked: Boolean,
) {

    override fun toString(): String =
        "Contract(gpsState=$gpsState, alwaysFullScreen=$alwaysFullScreen, isToastClicked=$isToastClicked)"
}
