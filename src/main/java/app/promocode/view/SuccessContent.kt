/*
 * Builds the success screen for an applied promo code, with no state of its own. SuccessContent
 * first resolves the title and subtitle strings through getTitle and getSubTitle. Both are
 * composable because they read string resources, so they can only run during composition. It then
 * lays out a centered illustration, the two texts and an optional ApplicationBubble, with a button
 * pinned to the bottom. The button's click is reported only as PromocodeEvent.SendInitialEffects
 * through onEvent. ApplicationBubble overlaps the bike icon, the powerbank icon and a label box by
 * combining x offsets with zIndex.
 */
package app.promocode.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.config.DesignSystem
import promocode.PromocodeEvent
import app.resources2.DrawableIds
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import modifier2.testId
import ru.altavan.data_profile.api.entity.response.PromoCodeResponse.ApplicationType

/**
 * All values arrive as ready-made strings or counts. bonusAmount and quantity reach the text only
 * when isRegistered is true, bonusesValue only when it is false, and validUntil appears in every
 * subtitle.
 */
@Composable
fun SuccessContent(
    modifier: Modifier = Modifier,
    bonusesValue:String,
    validUntil: String,
    isRegistered: Boolean,
    bonusAmount:Int,
    quantity: Int,
    rideSum :String,
    totalSum :String,
    applicationTypes: List<ApplicationType>?,
    onEvent: (PromocodeEvent) -> Unit,
    ) {

    // Registered users get a plural message chosen by quantity; everyone else gets a single string
    // built from bonusesValue.
    val title = getTitle(
        isRegistered = isRegistered,
        bonusAmount = bonusAmount,
        bonusesValue = bonusesValue,
        quantity = quantity,
    )

    val subTitle = getSubTitle(
        isRegistered = isRegistered,
        totalSum = totalSum,
        rideSum = rideSum,
        validUntil = validUntil,
    )

    // A Box holds both the full-size Column and the button, so the button can be aligned to the
    // bottom edge while the column keeps its content centered over the whole area.
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.primary)
            .systemBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = DesignSystem.dimens.spacing.screen),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Modifier order matters here. The accent background is painted over the full 88dp
            // square, and the padding applied after size shrinks only the drawn illustration
            // inside that square.
            Image(
                painter = painterResource(DesignSystem.icons.illustrations.promocode.success),
                contentDescription = null,
                modifier = Modifier
                    .background(
                        DesignSystem.colors.surface.accent,
                        RoundedCornerShape(DesignSystem.dimens.corners.rounded)
                    )
                    .size(88.dp)
                    .padding(DesignSystem.dimens.spacing.screen),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.brand),
            )

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.icon))

            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title,
            )

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.text))

            Text(
                text = subTitle,
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body,
            )

            Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.section))

            // Nothing is drawn for a null list. A list with neither Bike nor Powerbank also draws
            // nothing, because ApplicationBubble returns early; the spacer above still stays in
            // place.
            applicationTypes?.let { ApplicationBubble(it) }
        }

        PrimaryButton(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimens.spacing.screen,
                    vertical = DesignSystem.dimens.spacing.section,
                )
                .align(Alignment.BottomCenter)
                .testId("PromocodeSuccessScreenButton"),
            text = stringResource(ResourceIds.promocode_success_button),
            state = ButtonState2.DEFAULT,
            onClick = {
                onEvent(PromocodeEvent.SendInitialEffects)
            },
        )
    }

}

@Composable
private fun ApplicationBubble(
    applicationTypes: List<ApplicationType>
) {
    // any() makes duplicates and ordering in the list irrelevant; only the presence of each type
    // counts.
    val hasPowerbank = applicationTypes.any { it == ApplicationType.Powerbank }
    val hasBike = applicationTypes.any { it == ApplicationType.Bike }

    // The else branch returns from the composable, so no row is emitted when neither supported
    // type is present.
    val resName = when {
        hasBike && hasPowerbank -> ResourceIds.promocode_bubble_bike_and_powerbank
        hasBike -> ResourceIds.promocode_bubble_bike
        hasPowerbank -> ResourceIds.promocode_bubble_powerbank
        else -> return
    }

    // Shifts the whole row left to compensate for the overlapping icons
    val leftOffset =
        -if (hasPowerbank && hasBike) DesignSystem.dimens.sizes.bubbleOffset
        else DesignSystem.dimens.sizes.bubbleOffsetSingle


    // On its own, the bike moves by the same offset the powerbank uses. With a powerbank present
    // it takes bubbleOffsetDouble, so it can reach over the powerbank as well as the label box.
    val bikeOffset =
        if (!hasPowerbank) DesignSystem.dimens.sizes.bubbleOffset
        else DesignSystem.dimens.sizes.bubbleOffsetDouble


    val powerbankOffset =
        DesignSystem.dimens.sizes.bubbleOffset


    // The Row centers its children and then moves as a whole by the negative leftOffset. This
    // offset only moves where the row is drawn; it does not change how the row is measured.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = leftOffset),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // zIndex values 3, 2 and 1 stack the bike above the powerbank and both above the label box
        // wherever the offsets make them overlap.
        if (hasBike) {
            val bikeModifier = Modifier
                .zIndex(3f)
                .offset(x = bikeOffset)
            Image(
                painter = painterResource(DrawableIds.ic_promocode_bike),
                contentDescription = null,
                modifier = (
                    if (hasPowerbank) {
                        // The 1dp ring in the screen background colour separates the bike from the
                        // powerbank icon beneath it. The ring is added only when that second icon
                        // exists.
                        bikeModifier.border(
                            1.dp,
                            DesignSystem.colors.background.primary,
                            RoundedCornerShape(DesignSystem.dimens.corners.rounded)
                        )
                    } else {
                        bikeModifier
                    }
                    ).size(DesignSystem.dimens.sizes.bubbleSize)
            )
        }

        if (hasPowerbank) {
            Image(
                painter = painterResource(DrawableIds.ic_promocode_powerbank),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(2f)
                    .offset(x = powerbankOffset)
                    .size(DesignSystem.dimens.sizes.bubbleSize)
            )
        }

        // The label box sits lowest in the stack, sized to the icons' height, with its border
        // drawn in the stroke colour and the text centered inside.
        Box(
            modifier = Modifier
                .zIndex(1f)
                .height(DesignSystem.dimens.sizes.bubbleSize)
                .border(
                    1.dp,
                    DesignSystem.colors.stroke.regular,
                    RoundedCornerShape(DesignSystem.dimens.corners.rounded)
                )
                .padding(horizontal = DesignSystem.dimens.spacing.screen),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(resName),
                style = DesignSystem.typography.caption
            )
        }
    }
}

@Composable
private fun getTitle(
    isRegistered: Boolean,
    bonusAmount: Int,
    bonusesValue: String,
    quantity: Int
): String = if (isRegistered) {
    // The plural form is selected by quantity, then bonusAmount and quantity are passed as the
    // format arguments in that order. For example, quantity 1 and quantity 5 can resolve to
    // different wordings of the same resource.
    pluralStringResource(
        MipmapIds.promocode_success_bonus_count,
        quantity,
        bonusAmount,
        quantity
    )
} else {
    stringResource(
        ResourceIds.promocode_success_bonuses,
        bonusesValue
    )
}

/**
 * Unregistered users see only the validity date. Registered users see the ride sum and total when
 * rideSum has non-whitespace text; an empty or blank rideSum falls through to the total-only
 * string.
 */
@Composable
private fun getSubTitle(
    isRegistered: Boolean,
    totalSum: String,
    rideSum: String,
    validUntil: String
): String = if (!isRegistered) {
    stringResource(
        ResourceIds.promocode_success_valid_until,
        validUntil
    )
} else if (rideSum.isNotBlank()) {
    stringResource(
        ResourceIds.promocode_success_ride_and_total_sum,
        rideSum,
        totalSum,
        validUntil
    )
} else {
    stringResource(
        ResourceIds.promocode_success_total_sum,
        totalSum,
        validUntil
    )
}
