package ru.altavan.app.presentation

/**
 * What SingleActivity reports to [AppViewModel]: its lifecycle, the end of the splash step and
 * the GPS state it reads.
 */
sealed class ScreenEvent {

    /**
     * Sent from onCreate; [isRestored] is true when the activity is recreated from saved state.
     */
    data class OnInitData(val isRestored: Boolean) : ScreenEvent()

    /**
     * The splash step is over, so deep links held back until now may be shown.
     */
    data object OnSplashShown : ScreenEvent()

    data object OnStart : ScreenEvent()
    data object OnResume : ScreenEvent()
    data object OnPause : ScreenEvent()
    data object OnStop : ScreenEvent()

    /**
     * The GPS provider state and whether fine location permission is granted.
     */
    data class GpsStateChange(
        val isGpsEnabled: Boolean,
        val hasFineLocationPermission: Boolean
    ) : ScreenEvent()
}
