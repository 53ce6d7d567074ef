package ru.altavan.app.presentation

import app.deeplink2.DeepLinkRoute
import app.result2.Result2
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument

/**
 * One-off actions [AppViewModel] asks SingleActivity to perform.
 */
sealed class ScreenEffect {

    data class ShowFailToast(val message: String) : ScreenEffect()

    data class ShowSuccessToast(val message: String) : ScreenEffect()

    data class ShowRequestErrorToast(val requestError: Result2.Error) : ScreenEffect()

    /**
     * Show the location prompt for [gpsState]; [isAlwaysFullScreen] forces the full-screen prompt,
     * [isToastClicked] tells it the request came from the GPS toast.
     */
    data class RequestGeoPermission(
        val gpsState: GpsState,
        val isAlwaysFullScreen: Boolean,
        val isToastClicked: Boolean
    ) : ScreenEffect()

    /**
     * Open the screen of a deep link that the deep link handler routes.
     */
    data class ShowDeepLinkScreen(val deeplinkEvent: DeepLinkRoute) : ScreenEffect()

    /**
     * Open the power bank rent start for the station a deep link named.
     */
    data class ShowVelriRelStart(val sollaTraArgument: SollaTraArgument) : ScreenEffect()

    /**
     * Open the CyviRio connection screen with the authorization code from a link.
     */
    data class ShowCyviRioScreen(val code: String?) : ScreenEffect()
}
