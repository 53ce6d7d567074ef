/*
 * Renders one status row made of a text label and an optional tier icon. The status picks between
 * two branches: Active and Cancelled share the subscribed text colour, while any other status, and
 * null, shows the no-subscription text and colour. Inside each branch the icon is chosen by tier,
 * and an unmatched or null tier leaves only the text and spacer.
 */
package subscription.management.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.ColorIds
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier
import theme.AppTheme

/**
 * Заголовок
 */
@Composable
internal fun SubscriptionManagementLabel(
    status: UserSubscriptionsResponse.Subscription.Status?,
    tier: SubscriptionTier?,
    isFreezeLabelActive: Boolean
) {
    when (status) {
        // Cancelled is grouped with Active, so a cancelled subscription still shows the subscribed
        // or frozen text instead of the no-subscription label.
        UserSubscriptionsResponse.Subscription.Status.Active,
        UserSubscriptionsResponse.Subscription.Status.Cancelled -> {
            // With any status other than Active or Cancelled, isFreezeLabelActive has no effect.
            val text = if (isFreezeLabelActive) {
                stringResource(ResourceIds.labelFrozen)
            } else {
                stringResource(ResourceIds.labelSubscribed)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = text,
                    color = colorResource(ColorIds.labelTextSubscribed),
                    style = AppTheme.typography.body
                )
                // The spacer is added even when no icon follows, so the row then ends with 16dp of
                // empty width.
                Spacer(modifier = Modifier.width(16.dp))
                when (tier) {
                    SubscriptionTier.PLUS -> {
                        Image(painterResource(DrawableIds.iconPlusSubscribed), contentDescription = null)
                    }
                    SubscriptionTier.MTS_PRIME -> {
                        Image(painterResource(DrawableIds.iconPrime), contentDescription = null)
                    }
                    else -> {
                    }
                }
            }
        }
        else -> {
            // This Row sets no vertical alignment, unlike the subscribed row, so text and icon
            // line up at the top.
            Row {
                Text(
                    text = stringResource(ResourceIds.labelNoSubscription),
                    color = colorResource(ColorIds.labelTextNoSubscription),
                    style = AppTheme.typography.body
                )
                Spacer(modifier = Modifier.width(16.dp))

                when (tier) {
                    SubscriptionTier.PLUS -> {
                        // PLUS gets a different icon here than in the subscribed branch, while
                        // MTS_PRIME shows iconPrime in both branches.
                        Image(painterResource(DrawableIds.iconPlusNoSubscription), contentDescription = null)
                    }
                    SubscriptionTier.MTS_PRIME -> {
                        Image(painterResource(DrawableIds.iconPrime), contentDescription = null)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
