package tracking

import android.content.ContentResolver
import android.provider.Settings

/**
 * Whether the user asked apps to limit ad tracking, as the secure setting limit_ad_tracking says
 * (1 = limited); analytics events carry it as isLat.
 */
object AdTrackingChecker {
    private const val LIMIT_AD_TRACKING = "limit_ad_tracking"

    fun isTrackingLimited(contentResolver: ContentResolver): Boolean =
        Settings.Secure.getInt(contentResolver, LIMIT_AD_TRACKING, 0) != 0

    /**
     * Whether system animations are on (animator duration scale not 0), as identifyUser reports
     * it with the profile.
     */
    fun check(contentResolver: ContentResolver): Boolean =
        Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
}
