package gpspermission2

/**
 * The location permission screen's state. [granted] is set when the permission is granted but
 * the GPS provider is off: the screen then asks to switch GPS on.
 */
data class GpsPermissionState(
    val granted: Boolean = false,
) {
    val showGpsDialog: Boolean get() = granted
}
