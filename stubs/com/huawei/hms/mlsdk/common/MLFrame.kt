// Stand-in for Huawei ML Kit (com.huawei.hms.mlsdk.common.MLFrame): a camera frame as a luminance (Y) plane.
package com.huawei.hms.mlsdk.common

import android.media.Image

/** The frame's brightness values, row by row, copied out of the camera image. */
class MLFrame private constructor(
    val width: Int,
    val height: Int,
    val luminance: ByteArray,
    val rotationDegrees: Int
) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): MLFrame {
            val plane = image.planes[0]
            val buffer = plane.buffer.duplicate()
            val width = image.width
            val height = image.height
            val out = ByteArray(width * height)
            val rowStride = plane.rowStride
            val pixelStride = plane.pixelStride
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val index = y * rowStride + x * pixelStride
                    if (index < buffer.limit()) out[y * width + x] = buffer.get(index)
                }
            }
            return MLFrame(width, height, out, rotationDegrees)
        }
    }
}
