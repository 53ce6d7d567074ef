/*
 * Defines the closed set of commands the vehicle photo screen can issue, so a `when` over them can
 * be exhaustive. Most are stateless singletons, and the rest carry the data the command needs.
 */
package ru.altavan.feature_vehicle_photo.impl.presentation

import androidx.annotation.StringRes
import ru.altavan.feature_rent_rate.api.CyroVoArgument

internal sealed class VehiclePhotoAction {
    data class UploadPhotos(val orderId: String, val photosFilePaths: List<String>) : VehiclePhotoAction()
    /**
     * The message is a string resource id, not literal text, so the receiver must resolve it
     * against resources.
     */
    data class ShowToast(@StringRes val toastMessageId: Int) : VehiclePhotoAction()
    data class ShowCyroVo(val argument: CyroVoArgument) : VehiclePhotoAction()
    data object ScrollToLastPhoto : VehiclePhotoAction()
    data object CaptureImage : VehiclePhotoAction()
    data object CloseScreen : VehiclePhotoAction()
    data object HideToast : VehiclePhotoAction()
    data object ToSettings : VehiclePhotoAction()
}
