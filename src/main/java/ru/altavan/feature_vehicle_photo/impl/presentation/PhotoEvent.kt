/*
 * Lists the events the photo screen reports through the view model's onEvent, some carrying data
 * such as a bitmap to delete, a saved file path or a nullable error text.
 */
package ru.altavan.feature_vehicle_photo.impl.presentation

import android.graphics.Bitmap

sealed class PhotoEvent {
    data class OnCameraInitError(val exception: Exception) : PhotoEvent()
    data object OnCameraInitSuccess : PhotoEvent()
    data object OnShootClicked : PhotoEvent()
    data object OnFlashClicked : PhotoEvent()
    data object OnDoneClicked : PhotoEvent()
    data object OnCloseButtonClicked : PhotoEvent()
    data class OnDeleteClicked(val bitmap: Bitmap) : PhotoEvent()
    /**
     * Holds the result of the camera-permission check made in the fragment's onResume.
     */
    data class OnResume(val hasCameraPermission: Boolean) : PhotoEvent()
    data object OnSkipClick : PhotoEvent()
    data object OnSettingsClick : PhotoEvent()
    data object OnBackPressed : PhotoEvent()
    data class OnImageSaved(val path: String) : PhotoEvent()
    data class OnCaptureError(val error: String?) : PhotoEvent()
}
