package units

import android.content.res.Resources

/**
 * This many density-independent pixels, in pixels of the device's screen.
 */
val Int.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density
