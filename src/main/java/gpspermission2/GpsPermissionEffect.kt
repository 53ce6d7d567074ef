package gpspermission2

/**
 * What the location permission screen does for [GpsPermissionPresenter]: close itself
 * (ShowGpsDisabled), open the location settings (ShowPermissionScreen), ask for the permission
 * (ShowAnalyticsEvent) or open the app's settings page (ShowGpsEnabled).
 */
sealed interface GpsPermissionEffect {
    data object ShowGpsDisabled : GpsPermissionEffect
    data object ShowPermissionScreen : GpsPermissionEffect
    data object ShowAnalyticsEvent : GpsPermissionEffect
    data object ShowGpsEnabled : GpsPermissionEffect
}
