/*
 * Renders a view into a new ARGB_8888 bitmap. It measures with unconstrained specs so the view
 * takes its wanted size, lays it out at the origin, then draws it.
 */
package app.map.icons

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.toBitmap(): Bitmap {
    val view: View = this
    val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(widthSpec, widthSpec)
    val bitmap =
        Bitmap.createBitmap(view.measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    layout(0, 0, measuredWidth, measuredHeight)
    draw(canvas)
    return bitmap
}
