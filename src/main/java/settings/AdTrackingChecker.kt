package settings

import android.content.ContentResolver
import android.provider.Settings

/**
 * Reads system settings the UI adapts to.
 */
object AdTrackingChecker {

    /**
     * False when the user has turned animations off (animator duration scale 0 in the developer
     * or accessibility settings).
     */
    fun areAnimationsEnabled(contentResolver: ContentResolver): Boolean =
        Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
}
