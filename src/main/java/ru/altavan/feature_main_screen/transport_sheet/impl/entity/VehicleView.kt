package ru.altavan.feature_main_screen.transport_sheet.impl.entity

import app.subscription4.ImageQuality
import app.subscription4.ImageSource
import ru.altavan.base_transport.api.entity.TransportType

/**
 * What the vehicle sheet shows of one vehicle: its number, model, picture, battery state and how
 * far it still goes. Built by vehicleview.VehicleViewMapper from the transport and its model.
 */
data class VehicleView(
    val identity: String,
    val estimateInfo: String,
    val modelTransportType: TransportType,
    val transportImage: ImageSource?,
    val modelName: String,
    val commonStatusState: ImageQuality?,
    val commonStatusText: String,
    val lastChargeTime: Double,
    val remainKm: Double,
    val modelDisplayName: String,
    val isRequiredCyviRio: Boolean,
    val isGeoAlertVisible: Boolean,
) {
    companion object {
        const val TRANSPORT_IMAGE_BACKGROUND_SIZE_DP = 60
        const val TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_DP = 88
    }

    /**
     * Scales minSize by (1 + slideOffset) and caps it at maxSize, e.g. 18 at offset 0.5 gives 27,
     * capped to 24.
     */
    fun getSizeFromOffset(minSize: Float, maxSize: Float, slideOffset: Float): Float =
        (minSize * (1 + slideOffset)).coerceAtMost(maxSize)

    /**
     * The offset is divided by 3 so the picture's background grows slower than the text.
     */
    fun getTransportImageBackgroundSize(slideOffset: Float): Float =
        getSizeFromOffset(
            TRANSPORT_IMAGE_BACKGROUND_SIZE_DP.toFloat(),
            TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_DP.toFloat(),
            slideOffset / 3
        )
}
