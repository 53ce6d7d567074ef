// Stand-in for Fotoapparat configuration (io.fotoapparat.configuration): the selectors a camera is opened or updated with.
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.QualitySelector
import io.fotoapparat.selector.SensorSensitivitySelector
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.off

data class CameraConfiguration(
    val flashMode: FlashSelector = off(),
    val jpegQuality: QualitySelector = manualJpegQuality(90),
    val sensorSensitivity: SensorSensitivitySelector? = null
)

/** Changes to a running camera; a null field keeps the current setting. */
data class UpdateConfiguration(
    val flashMode: FlashSelector? = null,
    val jpegQuality: QualitySelector? = null,
    val sensorSensitivity: SensorSensitivitySelector? = null
)
