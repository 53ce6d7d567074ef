/*
 * Gathers facts about each camera as strings, timed once when the collector is built. Each camera
 * id is read through SystemServices and mapped to a CameraEntry; any thrown error is logged and
 * yields null instead of a list.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import kotlin.time.ExperimentalTime
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue
import ru.telvolin.analytics.sdk2.logger.Logger

@OptIn(ExperimentalTime::class)
internal class CameraInfoCollector(
    private val systemManagerWrapper: SystemServices,
    private val libBuildConfig: AnalyticsConfig
) {

    /**
     * Evaluated in the constructor, so the duration covers one full collection and later reads
     * reuse the stored result.
     */
    val cameras: TimedValue<List<CameraEntry>?> = measureTimedValue {
        if (AnalyticsDefaults.ignoredKeys.contains("cam_i")) null else collectCameras()
    }

    // "-2" marks a missing value, "-1" an unrecognised lens facing
    @SuppressLint("NewApi")
    fun collectCameras()
            : ArrayList<CameraEntry>? {
        return runCatching {
            val cameraManager = systemManagerWrapper.cameraManager
            val cameras = cameraManager?.cameraIdList
            // A missing camera manager or id list gives null, not an empty list.
            if (cameras == null) null
            else cameras.mapTo(ArrayList(cameras.size)) {
                // A null characteristics lookup returns null from collectCameras itself, dropping
                // every entry already mapped.
                val cameraCharacterisics =
                    systemManagerWrapper.cameraManager
                        ?.getCameraCharacteristics(it)
                        ?: return null
                CameraInfo(cameraCharacterisics).run {
                        CameraEntry(
                            getLensFacing().let {
                                when (it) {
                                    CameraCharacteristics.LENS_FACING_FRONT -> "front"
                                    CameraCharacteristics.LENS_FACING_BACK -> "back"
                                    CameraCharacteristics.LENS_FACING_EXTERNAL -> "external"
                                    null -> "-2"
                                    else -> "-1"
                                }
                            },
                            getSensorOrientation()?.toString() ?: "-2",
                            (if (libBuildConfig.isAutoStart) getInfoVersion() else null) ?: "-2"
                        )
                }
            }
        }.onFailure { e ->
            Logger.e("MA_AUTO_DATA", "FP camera info error:$e")
        }.getOrNull()
    }
}
