// Stand-in for the map SDK value types (ru.alneria.sdk.map): zoom, tilt, z-index, pixels, anchors, colours, paddings, images.
package ru.alneria.sdk.map

import android.graphics.Bitmap
import ru.alneria.sdk.Context

typealias Meter = ru.alneria.sdk.Meter

data class Zoom(val value: Float)

data class Tilt(val value: Float)

data class ZIndex(val value: Int)

/** A length in density-independent pixels. */
data class LogicalPixel(val value: Float)

/** The point of an icon that sits on the marker's position, as fractions of its size. */
data class Anchor(val x: Float = 0.5f, val y: Float = 0.5f)

/** A colour from 0..255 components; alpha above 255 counts as opaque. */
data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int = 255) {
    val argb: Int
        get() = (alpha.coerceIn(0, 255) shl 24) or (red.coerceIn(0, 255) shl 16) or
            (green.coerceIn(0, 255) shl 8) or blue.coerceIn(0, 255)
}

/** Insets of the map's working area, in pixels. */
data class Padding(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

/** A point on the map view, in pixels from its top-left corner. */
data class ScreenPoint(val x: Float = 0f, val y: Float = 0f)

/** An icon for markers: a bitmap, or a drawable resource read when it is needed. */
class Image internal constructor(val bitmap: Bitmap?, val resourceId: Int?) {
    val width: Int get() = bitmap?.width ?: 0
    val height: Int get() = bitmap?.height ?: 0
}

fun imageFromBitmap(context: Context, bitmap: Bitmap): Image = Image(bitmap, null)

fun imageFromResource(context: Context, resourceId: Int): Image = Image(null, resourceId)
