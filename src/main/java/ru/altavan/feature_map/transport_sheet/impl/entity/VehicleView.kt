/*
 * Holds the display data for one vehicle and scales its image background with a slide offset,
 * capped at a fixed maximum size.
 */
package ru.altavan.feature_map.transport_sheet.impl.entity

import ru.altavan.data_transport.api.entity.VehicleModel

data class VehicleView(
    val number: String,
    val estimateInfo: String,
    val model: String,
    val type: VehicleModel.Type,
    val isBatteryVisible: Boolean,
    val chargePercent: Int,
    val vehicleImage: VehicleImage,
    val batteryForActiveInHours: Double,
    val batteryDistance: Double,
    val displayName: String
) {
    companion object {
        const val TRANSPORT_NUMBER_TEXT_MAX_SIZE = 24f
        const val TRANSPORT_NUMBER_TEXT_MIN_SIZE = 18f
        const val TRANSPORT_IMAGE_BACKGROUND_SIZE_DP = 60
        const val TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_DP = 88
        const val TRANSPORT_IMAGE_SIZE_DP = 48
    }

    fun getSizeFromOffset(minSize: Float, maxSize: Float, slideOffset: Float): Float {
        // Only the upper bound is clamped, so a negative offset gives a size below minSize.
        val v = minSize * (1 + slideOffset)
        return if (v > maxSize) {
            maxSize
        } else {
            v
        }
    }

    /**
     * Dividing by three slows the growth: offset 1 gives 60 × 4/3 = 80, below the 88 cap, which is
     * reached only once the offset passes 1.4.
     */
    fun getTransportImageBackgroundSize(slideOffset: Float): Float =
        getSizeFromOffset(
            TRANSPORT_IMAGE_BACKGROUND_SIZE_DP.toFloat(),
            TRANSPORT_IMAGE_BACKGROUND_SIZE_MAX_DP.toFloat(),
            slideOffset / 3
        )
}
