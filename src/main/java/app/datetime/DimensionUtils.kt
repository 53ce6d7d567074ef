/*
 * Converts between dp and px using display density, and sets a view's margins given in dp. Most
 * conversions read the system-wide density from Resources.getSystem(); dpToPxWithContext and
 * setMarginsDp use the given context's display metrics instead. The DimensionUtils object only
 * forwards to the extension functions.
 */
package app.datetime

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

fun Int.dpToPxFloat(): Float {
    return this * Resources.getSystem().displayMetrics.density
}

fun Int.dpToPxRounded(): Int {
    // Rounds to the nearest pixel; for example, 3 dp at density 2.625 is 7.875, which gives 8.
    return (this.dpToPxFloat()).roundToInt()
}

/**
 * toInt truncates, so 3 dp at density 2.625 gives 7 here but 8 from dpToPxRounded.
 */
fun Int.dpToPxWithContext(context: Context): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()

fun Int.pxToDp(): Double {
    return this.toDouble() / Resources.getSystem().displayMetrics.density
}

fun Int.pxToDpRounded(): Int {
    // Dividing an Int by the Float density gives a Float, so no integer division happens; 27 px at
    // density 2 is 13.5, which rounds to 14.
    return (this / Resources.getSystem().displayMetrics.density).roundToInt()
}

// Applies the given dp margins; views without margin layout params are left unchanged.
fun View.setMarginsDp(
    leftMarginDp: Int?,
    topMarginDp: Int?,
    rightMarginDp: Int?,
    bottomMarginDp: Int?
) {
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        // A null argument leaves that side's current margin as it is.
        leftMarginDp?.let { params.leftMargin = it.dpToPxWithContext(context) }
        topMarginDp?.let { params.topMargin = it.dpToPxWithContext(context) }
        rightMarginDp?.let { params.rightMargin = it.dpToPxWithContext(context) }
        bottomMarginDp?.let { params.bottomMargin = it.dpToPxWithContext(context) }
        // Changing the params fields alone does not relayout the view, so the new margins apply
        // only after this request.
        requestLayout()
    }
}

/**
 * The functions above for callers that name them through DimensionUtils.
 */
object DimensionUtils {

    fun dpToPx(dp: Int): Int = dp.dpToPxRounded()

    fun dpToPxFloat(dp: Int): Float = dp.dpToPxFloat()

    fun dpToPxRounded(dp: Int): Int = dp.dpToPxRounded()

    fun pxToDpRounded(px: Int): Int = px.pxToDpRounded()

    fun setMarginsDp(view: View, leftMarginDp: Int?, topMarginDp: Int?, rightMarginDp: Int?, bottomMarginDp: Int?) =
        view.setMarginsDp(leftMarginDp, topMarginDp, rightMarginDp, bottomMarginDp)
}
