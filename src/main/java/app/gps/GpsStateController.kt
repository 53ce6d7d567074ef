/*
 * Keeps the GPS state in a flow that starts as null and forwards permission prompts to one
 * registered callback. checkGpsPermission must run first, because until a state exists the request
 * and grant methods do nothing. A call to setStateCallback replaces the earlier callback.
 */
package app.gps

import gpspermission.GpsPermissionContract
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.altavan.core_location.api.entity.GpsState

class GpsStateController : GpsPermissionHandler {

    private val mutableGpsStateFlow = MutableStateFlow<GpsState?>(value = null)

    /**
     * Null until setStateCallback is called, and every prompt raised before then is dropped.
     */
    private var listener: ((GpsPermissionContract) -> Unit)? = null

    override val gpsStateFlow: StateFlow<GpsState?>
        get() = mutableGpsStateFlow.asStateFlow()

    override fun setStateCallback(call: (gpsStateColor: GpsPermissionContract) -> Unit) {
        listener = call
    }

    override suspend fun checkGpsPermission(
        isProviderEnabled: Boolean,
        isPermissionGranted: Boolean
    ) {
        // Starts from GpsState() defaults on the first call and later copies the previous state,
        // so fields other than the two flags survive.
        mutableGpsStateFlow.emit(
            value = (mutableGpsStateFlow.value ?: GpsState())
                .copy(
                    isProviderEnabled = isProviderEnabled,
                    isPermissionGranted = isPermissionGranted
                )
        )
    }

    override fun requestGpsPermission(alwaysFullScreen: Boolean, isToastClicked: Boolean) {
        val state = gpsStateFlow.value
        state?.let {
            listener?.invoke(
                GpsPermissionContract(
                    gpsState = it,
                    alwaysFullScreen = alwaysFullScreen,
                    isToastClicked = isToastClicked
                )
            )
        }
    }

    override fun onPermissionGranted(call: () -> Unit) {
        val state = gpsStateFlow.value ?: return

        // When GPS is already usable the action runs at once. Otherwise the callback gets the
        // state with both display flags false, and the action does not run.
        if (state.isAvailableGps) {
            call()
            return
        }

        listener?.invoke(
            GpsPermissionContract(
                gpsState = state,
                alwaysFullScreen = false,
                isToastClicked = false
            )
        )
    }
}
