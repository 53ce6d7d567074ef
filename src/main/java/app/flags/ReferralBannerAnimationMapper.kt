/*
 * Pulls IS_REFERRAL_BANNER_ANIMATION_SHOWN from each preferences snapshot and emits it to the
 * wrapped collector, suspending until that collector has taken it; an unset key gives null.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ReferralBannerAnimationMapper(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isAnimationShown: Boolean? = value[booleanPreferencesKey("IS_REFERRAL_BANNER_ANIMATION_SHOWN")]
        collector.emit(isAnimationShown)
    }
}
