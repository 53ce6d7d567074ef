/*
 * Ties the "capture_photo_parking_warning" feature name to CapturePhotoParkingWarningConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CapturePhotoParkingWarningConfigInfo : FlagrConfigInfo<CapturePhotoParkingWarningConfig>() {

    override fun getFeatureName() = "capture_photo_parking_warning"

    /**
     * The default keeps the parking warning turned off, with isEnabled set to false.
     */
    override suspend fun getDefaultValue(): CapturePhotoParkingWarningConfig {
        return CapturePhotoParkingWarningConfig(
            isEnabled = false
        )
    }
}
