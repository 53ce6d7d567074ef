/*
 * Holds the GPS provider and permission flags; GPS counts as available only when both are true.
 */
package ru.altavan.core_location.api.entity

data class GpsState(
    val isProviderEnabled: Boolean = false,
    val isPermissionGranted: Boolean = false
) {
    val isAvailableGps = isPermissionGranted && isProviderEnabled
}
