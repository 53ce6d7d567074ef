/*
 * Draws drawable resources into ARGB bitmaps for map markers, and measures the distance between
 * two coordinates on a sphere.
 */
package ru.altavan.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

fun getBitmapFromVector(context: Context, drawableId: Int): Bitmap {
    // The !! throws NullPointerException if the id resolves to no drawable. The descriptor
    // function below falls back to the default marker instead.
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Bounds must be set before draw. Without them the drawable paints into an empty rectangle and
    // the bitmap stays transparent.
    drawable.setBounds(0, 0, canvas.width, canvas.height)

    drawable.draw(canvas)
    return bitmap
}

fun createShadowedBitmap(src: Bitmap): Bitmap {
    return src
}

fun getBitmapFromVectorDescriptor(context: Context, vectorResourceId: Int): BitmapDescriptor {
    val vectorDrawable = ResourcesCompat.getDrawable(context.resources, vectorResourceId, null)
    if (vectorDrawable == null) {
        return BitmapDescriptorFactory.defaultMarker()
    }
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

const val EARTH_PLANET_RADIUS = 6372795
/**
 * Converts degrees to radians, then multiplies the central angle from the spherical law of cosines
 * by the radius, so the result is in the radius's units. For example, two points on the equator
 * one degree of longitude apart give an angle of 0.01745 rad, and 0.01745 × 6372795 ≈ 111226.
 * coerceIn stops rounding from pushing the argument past 1, which would make acos return NaN for
 * identical points.
 */
fun getDistance(firstPoint: LatLng, secondPoint: LatLng): Double {
    val lat1: Double = firstPoint.latitude * Math.PI / 180.0
    val lat2: Double = secondPoint.latitude * Math.PI / 180.0
    val long1: Double = firstPoint.longitude * Math.PI / 180.0
    val long2: Double = secondPoint.longitude * Math.PI / 180.0
    // длина дуги большого круга по сферической теореме косинусов
    return abs(EARTH_PLANET_RADIUS * acos((sin(lat1) * sin(lat2) + cos(lat1) * cos(lat2) * cos(long1 - long2)).coerceIn(-1.0, 1.0)))
}
