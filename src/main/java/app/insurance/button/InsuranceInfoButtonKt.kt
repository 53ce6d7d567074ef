/*
 * Draws a clickable insurance card as a rounded, shadowed and bordered column with a title row and
 * a cost row. InsuranceInfoButton feeds the enabled flag into a transition and builds a config
 * from it. That config supplies the shadow elevation, background and border colors, and the text
 * parameters go to the private title and subtitle rows. The title row can add a pill-shaped
 * discount badge tinted by the subscription type, and the cost row can add a struck-through
 * earlier price.
 */
package app.insurance.button

import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.R
import ui.compose.CrossedText
import app.ui.compose.boundedClickableWithShape
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

/**
 * Corner size is given in percent, so the ends are fully rounded and the badge stays a pill
 * whatever the length of its text.
 */
@Composable
private fun DiscountIcon(
    modifier: Modifier = Modifier,
    text: String,
    colorId: Int,
) = Box(
    modifier = modifier
        .background(
            color = colorResource(colorId),
            shape = RoundedCornerShape(100),
        )
        .padding(
            horizontal = DesignSystem.spacing.extraSmall,
        ),
    contentAlignment = Alignment.Center,
) {
    Text(
        text = text,
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.caption,
    )
}

@Composable
fun InsuranceInfoButton(
    modifier: Modifier = Modifier,
    buttonTitle: String,
    insuranceCost: String,
    originalCost: String?,
    discount: String?,
    subscriptionType: SubscriptionInsuranceType,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Colors and elevation are animated between the enabled and disabled states
    val transition = updateTransition(targetState = enabled, label = "")
    // The config is built from the transition, so its elevation and colors move together and
    // recompose as enabled flips.
    val config = getInsuranceInfoButtonConfig(transition)

    val shadowElevation = config.shadowElevation
    val shape = DesignSystem.shapes.medium

    // Shadow and background come before the border so the stroke draws on top. The clickable comes
    // before the padding, so the whole card, padding included, is the touch target and the ripple
    // is clipped to the same shape.
    Column(
        modifier = modifier
            .shadow(
                elevation = shadowElevation,
                shape = shape,
                spotColor = colorResource(R.color.shadow),
            )
            .background(
                color = config.backgroundColor,
                shape = shape,
            )
            .border(
                width = DesignSystem.stroke.thin,
                color = config.borderStrokeColor,
                shape = shape,
            )
            .boundedClickableWithShape(
                shape = shape,
                onClick = { onClick() },
            )
            .padding(
                horizontal = DesignSystem.spacing.medium,
                vertical = DesignSystem.spacing.regular,
            )
    ) {
        InsuranceInfoButtonTitle(
            modifier = Modifier.padding(bottom = DesignSystem.spacing.small),
            title = buttonTitle,
            discount = discount,
            type = subscriptionType
        )
        InsuranceInfoButtonSubtitle(
            insuranceCost = insuranceCost,
            originalCost = originalCost,
        )
    }
}

@Composable
private fun InsuranceInfoButtonSubtitle(
    modifier: Modifier = Modifier,
    insuranceCost: String,
    originalCost: String?,
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
) {
    Text(
        text = insuranceCost,
        modifier = Modifier.padding(end = 5.dp),
        style = DesignSystem.typography.body,
    )
    // Only null hides the earlier price, so an empty string still renders an empty crossed-out
    // text.
    originalCost?.let {
        CrossedText(
            text = it,
            color = DesignSystem.colors.text.secondary,
            lineColor = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body,
        )
    }
}

@Composable
private fun InsuranceInfoButtonTitle(
    modifier: Modifier = Modifier,
    title: String,
    discount: String?,
    type: SubscriptionInsuranceType,
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
) {
    Text(
        text = title,
        modifier = Modifier.padding(end = DesignSystem.spacing.tiny),
        style = DesignSystem.typography.title,
    )
    // The check also smart-casts discount to String for the badge, so blank values such as spaces
    // show no badge at all.
    if (!discount.isNullOrBlank()) {
        DiscountIcon(
            text = discount,
            colorId = type.priceColorId,
        )
    }
}
