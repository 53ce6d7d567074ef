/*
 * Chooses and draws the badge for a subscription type. DAILY, PLUS, BOOST and MTS_PRIME each draw
 * a single image from resources. BELVEREX draws a row with a logo loaded from belverexLogoUrl and,
 * when it is set, the partner name. Sizes come from the DesignSystem subscription and padding
 * dimensions, except for MTS_PRIME, which uses fixed dp values.
 */
package app.ui.orderdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.NetworkImage
import app.resources2.R
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.SubscriptionViewType

/**
 * Draws the badge for a subscription type. BELVEREX, BOOST and MTS_PRIME draw only for PERIOD or
 * STEPS rates, so a null rateType draws nothing for them.
 */
@Composable
internal fun SubscriptionIcon(
    modifier: Modifier = Modifier,
    subscriptionType: SubscriptionViewType,
    rateType: RateType?,
    belverexName: String,
    belverexLogoUrl: String,
) {
    when (subscriptionType) {
        // DAILY is pushed down by the subscription topOffset and sized to the shared subscription
        // width and height.
        SubscriptionViewType.DAILY -> {
            Image(
                painter = painterResource(id = DesignSystem.selector.subscriptions.daily),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.subscription.topOffset)
                    .width(DesignSystem.dimens.subscription.width)
                    .height(DesignSystem.dimens.subscription.height)
            )
        }
        // PLUS uses the same width and height as DAILY, but without the top offset, and these are
        // chained after the caller's modifier.
        SubscriptionViewType.PLUS -> {
            Image(
                painter = painterResource(id = DesignSystem.selector.subscriptions.plus),
                contentDescription = null,
                modifier = modifier
                    .width(DesignSystem.dimens.subscription.width)
                    .height(DesignSystem.dimens.subscription.height)
            )
        }
        SubscriptionViewType.BELVEREX -> {
            // Any rate type other than PERIOD or STEPS skips the whole row, so neither the logo
            // nor the name is shown.
            if (rateType == RateType.PERIOD || rateType == RateType.STEPS) {
                Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                    // The caller's modifier is applied once, to the row holding the logo and
                    // the name text.
                    NetworkImage(
                        Modifier
                            .height(DesignSystem.dimens.subscription.logoHeight)
                            .widthIn(max = DesignSystem.dimens.subscription.logoMaxWidth),
                        belverexLogoUrl
                    )
                    // An empty name leaves only the logo, with no gap spacer after it, so the row
                    // does not end in empty space.
                    if (belverexName.isNotEmpty()) {
                        Spacer(Modifier.width(DesignSystem.dimens.subscription.gap))
                        Text(
                            text = belverexName,
                            modifier = Modifier,
                            style = DesignSystem.typography.body
                        )
                    }
                }
            }
        }
        SubscriptionViewType.BOOST -> {
            if (rateType == RateType.PERIOD || rateType == RateType.STEPS) {
                // Only the height of BOOST is set, using the regular padding dimension, and this
                // modifier does not constrain its width.
                Image(
                    painter = painterResource(id = DesignSystem.selector.subscriptions.boost),
                    contentDescription = null,
                    modifier = modifier.height(DesignSystem.dimens.padding.regular)
                )
            }
        }
        SubscriptionViewType.MTS_PRIME -> {
            if (rateType == RateType.PERIOD || rateType == RateType.STEPS) {
                // The Prime logo comes from this app's own drawable resources and has a fixed size
                // of 74 by 18 dp instead of DesignSystem dimensions.
                Image(
                    painter = painterResource(id = R.drawable.ic_prime_logo),
                    contentDescription = null,
                    modifier = modifier.width(74.dp).height(18.dp)
                )
            }
        }
        // NONE and any value not listed above compose nothing, so the badge slot takes no space.
        SubscriptionViewType.NONE -> {}
        else -> {}
    }
}
