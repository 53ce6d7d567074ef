package tracking

import android.content.ContentResolver
import android.provider.Settings

/**
 * Reads the device settings that analytics report with the user's profile.
 */
object AdTrackingChecker {

    /**
     * Whether system animations are on (animator duration scale not 0), as identifyUser reports
     * it.
     */
    fun check(contentResolver: ContentResolver): Boolean =
        Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
}
