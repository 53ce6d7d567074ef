/*
 * Renders a pill-shaped insurance button whose look depends on a subscription type and an enabled
 * flag. InsuranceSubscriberButton reads two color resource ids from the subscription type and
 * crossfades on isEnabled into insuranceSubscriberButtonContent. That function picks one of two
 * private layouts and attaches the matching click callback. The enabled layout shows an icon, the
 * cost text and a trailing icon, while the disabled layout shows only a fixed string resource.
 * Both layouts fill with the same background color and tint their text and icons with the same
 * color id.
 */
package insurance.subscriber.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.boundedClickableWithShape
import modifier2.testId
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

/**
 * The modifier goes to the outer Box, not to the clickable content, so a parent's size or weight
 * constraints apply around the animated button.
 */
@Composable
public fun InsuranceSubscriberButton(
    modifier: Modifier = Modifier,
    subscriptionType: SubscriptionInsuranceType,
    insuranceCost: String,
    isEnabled: Boolean,
    onInsuranceEnabledClick: () -> Unit,
    onInsuranceDisabledClick: () -> Unit
) {
    // Both ids are read once and passed down as color resource ids: the price color becomes the
    // text and icon tint, and the price background becomes the pill fill.
    val priceColorId = subscriptionType.priceColorId
    val priceBackgroundId = subscriptionType.priceBackgroundId
    // propagateMinConstraints = false lets the child keep its own measured width instead of being
    // stretched to the Box's minimum, and center alignment keeps it centered while its size
    // changes.
    Box(modifier = modifier, contentAlignment = Alignment.Center, propagateMinConstraints = false) {
        // Switches between the enabled and the disabled button with a crossfade
        Crossfade(
            targetState = isEnabled,
            modifier = Modifier.animateContentSize()
        ) { enabled ->
            insuranceSubscriberButtonContent(
                onInsuranceEnabledClick,
                insuranceCost,
                priceBackgroundId,
                priceColorId,
                onInsuranceDisabledClick,
                enabled
            )
        }
    }
}

/**
 * The layout is chosen from the crossfade's state value rather than the outer flag, so the copy
 * fading out keeps its own layout and click handler during the transition.
 */
@Composable
private fun insuranceSubscriberButtonContent(
    onInsuranceEnabledClick: () -> Unit,
    insuranceCost: String,
    backgroundColorId: Int,
    textColorId: Int,
    onInsuranceDisabledClick: () -> Unit,
    isEnabled: Boolean
) {
    when (isEnabled) {
        true -> {
            // The click area uses the same RoundedCornerShape(64) that the content draws as its
            // background, so the clickable bounds follow the pill outline.
            val shape = RoundedCornerShape(64)
            ButtonInsuranceEnabledContent(
                modifier = Modifier.boundedClickableWithShape(shape = shape) {
                    // This branch can only invoke the enabled callback; the other branch invokes
                    // the disabled one.
                    onInsuranceEnabledClick()
                },
                text = insuranceCost,
                backgroundColorId = backgroundColorId,
                textColorId = textColorId
            )
        }
        false -> {
            val shape = RoundedCornerShape(64)
            // No cost text is passed here, so insuranceCost only affects what is shown while
            // enabled.
            ButtonInsuranceDisabledContent(
                modifier = Modifier.boundedClickableWithShape(shape = shape) {
                    onInsuranceDisabledClick()
                },
                backgroundColorId = backgroundColorId,
                textColorId = textColorId
            )
        }
    }
}

@Composable
private fun ButtonInsuranceEnabledContent(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColorId: Int,
    textColorId: Int
) {
    val color = colorResource(backgroundColorId)
    // The background is applied before the padding, so the fill covers the padded area. The
    // enabled padding uses horizontalEnabled rather than the disabled variant's
    // horizontalDisabled, and animateContentSize smooths the width change between the two.
    val rowModifier = modifier.background(
        color,
        RoundedCornerShape(64)
    ).padding(
        horizontal = DesignSystem.shapes.paddings.horizontalEnabled,
        vertical = DesignSystem.shapes.paddings.vertical
    )
    Row(
        rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The testId tags identify each child for UI tests.
        val imageModifier = Modifier.testId("StartRideInsuranceSubscriberButtonImage")
        val painter = painterResource(DrawableIds.insuranceIcon)
        val tintColor = colorResource(textColorId)
        // The image is decorative, with a null contentDescription. The tint recolors it with the
        // text color so that icon and text match.
        Image(painter, contentDescription = null, modifier = imageModifier, colorFilter = ColorFilter.tint(tintColor))
        val textModifier = Modifier.padding(
            start = DesignSystem.shapes.paddings.textHorizontal,
            end = DesignSystem.shapes.paddings.textHorizontal
        ).testId("StartRideInsuranceSubscriberButtonText")
        val textStyle = DesignSystem.typography.buttonText
        Text(
            text = text,
            modifier = textModifier,
            color = colorResource(textColorId),
            style = textStyle
        )
        // The trailing icon gets a fixed 7 by 13 dp size, regardless of the drawable's intrinsic
        // size.
        val secondImageModifier = Modifier.size(7.dp, 13.dp)
            .testId("StartRideInsuranceSubscriberButtonSecondImage")
        val secondPainter = painterResource(DesignSystem.spacing.icons.buttons.trailingIcon)
        val secondTintColor = colorResource(textColorId)
        Image(
            secondPainter,
            contentDescription = null,
            modifier = secondImageModifier,
            colorFilter = ColorFilter.tint(secondTintColor)
        )
    }
}

/**
 * This variant has the same pill background as the enabled one but shows only text, with no icons.
 */
@Composable
private fun ButtonInsuranceDisabledContent(
    modifier: Modifier = Modifier,
    backgroundColorId: Int,
    textColorId: Int
) {
    val color = colorResource(backgroundColorId)
    val rowModifier = modifier.background(
        color,
        RoundedCornerShape(64)
    ).padding(
        horizontal = DesignSystem.shapes.paddings.horizontalDisabled,
        vertical = DesignSystem.shapes.paddings.vertical
    )
    Row(
        rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textModifier = Modifier.testId("StartRideInsuranceSubscriberButtonText")
        // The text comes from a string resource, not from insuranceCost.
        val text = stringResource(ResourceIds.insuranceDisabledText)
        val textStyle = DesignSystem.typography.buttonText
        Text(
            text = text,
            modifier = textModifier,
            color = colorResource(textColorId),
            style = textStyle
        )
    }
}
