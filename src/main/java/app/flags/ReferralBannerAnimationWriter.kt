package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanKey

class ReferralBannerAnimationWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        // Replaces any value already under this key; needs this writer in scope to call.
        this.set(booleanKey("IS_REFERRAL_BANNER_ANIMATION_SHOWN"), flag)
    }
}
