/*
 * Draws the top block of the subscription management screen as one full-width column with a
 * rounded bottom edge, stacking a status label, a title, freeze banners and a bottom action area
 * in that order. The tier decides both the title text and whether the bottom area shows the
 * premium and cashback buttons or a single info item. The freeze flags and date are only passed on
 * to SubscriptionManagementLabel and FreezeBanners; the header does not read them itself.
 */
package subscription.management.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.ItemWithIconEnd as ListItem
import resources.ColorIds
import app.resources2.ResourceIds
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier
import app.typography.LegacyTypography

@Composable
internal fun SubscriptionManagementHeader(
    modifier: Modifier = Modifier,
    status: UserSubscriptionsResponse.Subscription.Status?,
    tier: SubscriptionTier?,
    onSubscriptionInfoClick: () -> Unit,
    isFrozen: Boolean,
    freezeDate: String,
    isFreezeLabelActive: Boolean,
    isFreezeBannerActive: Boolean,
    balance: Int,
    onOpenCashbackClick: () -> Unit,
    onOpenPremiumClick: () -> Unit
) {
    // Only MTS_PRIME gets this title; any other tier, including null, falls back to the general
    // title.
    val titleText = if (tier == SubscriptionTier.MTS_PRIME) {
        stringResource(ResourceIds.managementTitlePrime)
    } else {
        stringResource(ResourceIds.managementTitle)
    }

    // Background comes before padding in the modifier chain, so the coloured shape also covers the
    // 20dp/24dp inset and the content sits inside it.
    Column(
        modifier
            .fillMaxWidth()
            .background(
                colorResource(ColorIds.headerBackground),
                RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
            )
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Center
    ) {

        // Only isFreezeLabelActive reaches the label, so isFrozen alone does not change the label
        // text.
        SubscriptionManagementLabel(status, tier, isFreezeLabelActive)

        Spacer(Modifier.height(16.dp))

        Text(
            text = titleText,
            style = LegacyTypography.title3
        )

        // The arguments are positional, so their order must match FreezeBanners' parameter order.
        FreezeBanners(
            isFrozen,
            freezeDate,
            isFreezeLabelActive,
            isFreezeBannerActive
        )

        Spacer(Modifier.height(24.dp))

        // Кнопки внизу header'а
        if (tier == SubscriptionTier.MTS_PRIME) {
            // Balance and both callbacks are used only on this branch, and onSubscriptionInfoClick
            // goes unused for MTS_PRIME.
            PremiumAndCashbackManagementButtons(
                balance,
                onOpenCashbackClick,
                onOpenPremiumClick
            )
        } else {
            ListItem(
                text = stringResource(ResourceIds.subscriptionInfo),
                onClick = onSubscriptionInfoClick,
                testId = "SubscriptionInfoTestId"
            )
        }
    }
}
