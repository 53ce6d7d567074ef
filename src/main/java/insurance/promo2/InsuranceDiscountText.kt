/*
 * Draws a rounded badge that announces a subscription discount. The badge holds a tinted price
 * icon, a small gap and a caption, and its colors come from the resource ids carried by the given
 * SubscriptionInsuranceType. The caption is a format string filled with the discount text and the
 * localized subscription name, so one layout serves every subscription type.
 */
package insurance.promo2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

@Composable
fun renderInsuranceDiscount(
    discount: String,
    subscriptionInsuranceType: SubscriptionInsuranceType
) {
    val priceColor = colorResource(id = subscriptionInsuranceType.priceBackgroundId)

    // The background is applied before the padding, so the colored rounded shape also covers the
    // padded area. The start and end paddings use different spacing values.
    Row(
        modifier = Modifier
            .background(
                color = priceColor,
                shape = DesignSystem.shapes.rounded.small
            )
            .padding(
                top = DesignSystem.dimens.spacing.extraSmall,
                bottom = DesignSystem.dimens.spacing.extraSmall,
                start = DesignSystem.dimens.spacing.regular,
                end = DesignSystem.dimens.spacing.compact
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted with priceColorId, the same color as the caption, while the pill
        // itself uses priceBackgroundId.
        Image(
            painter = painterResource(
                id = DesignSystem.icons
                    .finance
                    .priceIcon
            ),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                colorResource(id = subscriptionInsuranceType.priceColorId)
            )
        )

        Spacer(
            modifier = Modifier.width(
                DesignSystem.dimens.spacing.gap
            )
        )

        // discount is inserted exactly as given, with no number formatting. The subscription name
        // is resolved to text first and passed as the second format argument, so the argument
        // order must match the placeholders in insuranceDiscount.
        val discountText = stringResource(
            id = ResourceIds.insuranceDiscount,
            discount, stringResource(
                id = subscriptionInsuranceType.subscriptionNameId
            )
        )

        Text(
            text = discountText,
            modifier = Modifier
                .padding(
                    bottom = DesignSystem.dimens.spacing.endPadding
                ),
            color = colorResource(
                id = subscriptionInsuranceType.priceColorId
            ),
            style = DesignSystem.typography.caption
        )
    }
}
