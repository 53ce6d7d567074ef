/*
 * Extension helpers for view bounds in the window, screen size, navigation bar height and density
 * scaling, all grouped in one object.
 */
package layout

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.WindowManager

object ScreenUtils {

    /**
     * Bounds of the view in window coordinates
     */
    internal fun View.getBoundsInWindow(): RectF {
        // Example: a 100x40 view placed at (20, 300) in the window gives RectF(20, 300, 120, 340).
        val locationOnScreen = IntArray(2)
        getLocationInWindow(locationOnScreen)
        val positionCord = RectF()
        positionCord.left = locationOnScreen[0].toFloat()
        positionCord.top = locationOnScreen[1].toFloat()
        positionCord.right = (locationOnScreen[0] + width).toFloat()
        positionCord.bottom = (locationOnScreen[1] + height).toFloat()
        return positionCord
    }

    public fun Context.getScreenSize(): Size {
        val height: Int
        val width: Int
        val orientation = resources.configuration.orientation
        val wm =
            applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // WindowMetrics is available since API 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Use the new one
            val metrics = wm.currentWindowMetrics
            // On API 30 and above the bounds come from the current window metrics; older versions
            // use the display's real size.
            width = metrics.bounds.width()
            height = metrics.bounds.height()
        } else {
            //Use the old one
            val size = Point()
            wm.defaultDisplay.getRealSize(size)
            width = size.x
            height = size.y
        }
        val w: Int
        val h: Int
        // When orientation equals the portrait constant the measured sizes are kept, otherwise
        // swapped: measured 2400x1080 then returns width 1080, height 2400.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            w = width
            h = height
        } else {

            w = height
            h = width
        }
        return Size(w, h)
    }


    public fun Context.getNavigationBarHeight(): Int {
        var result = 0
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and the
        // result then stays 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    // Converts a value in dp to pixels
    fun Int.toDp(): Int {
        // Multiplies by the system density and adds 0.5 before truncating, which rounds: 10 at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    public class Size(public val width: Int, public val height: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Size) return false

            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        /**
         * Width and height are combined with 31 so equal sizes hash alike; Size(2, 3) hashes to
         * 65.
         */
        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }

        override fun toString(): String {
            return "Size(width=$width, height=$height)"
        }

    }

}
