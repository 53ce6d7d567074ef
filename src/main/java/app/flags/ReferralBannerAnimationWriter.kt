/*
 * Writes the held flag under the referral banner animation key of a MutablePreferences, replacing
 * any value already stored there.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class ReferralBannerAnimationWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        this.set(booleanPreferencesKey("IS_REFERRAL_BANNER_ANIMATION_SHOWN"), flag)
    }
}
