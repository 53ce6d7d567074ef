/*
 * Shows the subscription freeze banners in the management header. When showBanners is true, it
 * shows either the frozen banner or the pre-frozen banner, depending on isFrozen. The unfrozen
 * banner is controlled separately by showUnfrozen, so both sections can render together.
 */
package subscription.management.header

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.subscription.banners.FrozenSubscriptionBanner as frozenSubscriptionBanner
import app.subscription.banners.PreFrozenSubscriptionBanner as preFrozenSubscriptionBanner
import subscription.management.UnfrozenSubscriptionBanner

@Composable
fun FreezeBanners(
    showBanners: Boolean,
    freezeDate: String,
    isFrozen: Boolean,
    showUnfrozen: Boolean,
) {
    if (showBanners) {
        Spacer(Modifier.height(24.dp))
        // freezeDate reaches only the pre-frozen banner, so it is ignored whenever isFrozen is
        // true.
        if (isFrozen) {
            frozenSubscriptionBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
            )
        } else {
            preFrozenSubscriptionBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                freezeDate = freezeDate,
            )
        }
    }

    // This is checked independently of showBanners. With both flags true, the unfrozen banner
    // follows the freeze banner, and each one is preceded by its own 24 dp spacer.
    if (showUnfrozen) {
        Spacer(Modifier.height(24.dp))
        UnfrozenSubscriptionBanner(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
        )
    }
}
