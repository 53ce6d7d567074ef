/*
 * Immutable vehicle photo screen state: taken images as string–bitmap pairs, button visibility and
 * activity flags, camera permission, and an optional parking warning.
 */
package app.vehiclephoto

import android.graphics.Bitmap

data class VehiclePhotoState(
    val isCloseButtonShown: Boolean = false,
    val takenImagesBitmaps: List<Pair<String, Bitmap>> = emptyList(),
    val isShootButtonActive: Boolean = true,
    val isFlashing: Boolean = false,
    val isDoneButtonVisible: Boolean = false,
    val hasCameraPermission: Boolean = true,
    val parkingWarningText: String? = null
)
