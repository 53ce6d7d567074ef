package gpspermission2

/**
 * What the location permission screen sends to [GpsPermissionPresenter]. PermissionChecked
 * carries whether asking again is allowed.
 */
sealed interface GpsPermissionEvent {
    data object ScreenOpened : GpsPermissionEvent
    data class PermissionChecked(val granted: Boolean) : GpsPermissionEvent
    data object RequestPermissionEvent : GpsPermissionEvent
    data object ResetEvent : GpsPermissionEvent
    data object DeniedPermissionEvent : GpsPermissionEvent
}
