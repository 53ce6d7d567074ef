/*
 * Holds one marker's id, position, selection flag and optional icon.
 */
package map.view

import com.google.android.gms.maps.model.BitmapDescriptor

internal data class GoogleMarker(
    val id: String,
    val lat: Double,
    val lng: Double,
    val isSelected: Boolean,
    val icon: BitmapDescriptor?,
)
