/*
 * Renders a ride's payment breakdown in Compose. PaymentList chooses between a placeholder
 * skeleton, shown while loading or when the list is empty, and the real content. PaymentContent
 * walks the PaymentItem list once and picks a layout for each item from its flags in a fixed
 * priority order. Most rows are drawn through DetailCostItem, which resolves the localized title
 * and lays out the title, an optional subscription logo and name, the cost and a trailing icon.
 * The total row joins the formatted elapsed time, and optionally the distance, into one
 * secondary-colored caption; the skeleton builds the same caption above five placeholder rows.
 */
package rent.goal.view

import androidx.compose.foundation.layout.wrapContentWidth
import belverex.view.BelverexView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.PluralIds
import app.resources2.ResourceIds
import app.ride.model.PaymentItem
import app.datetime.DurationFormatter
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.HorizontalDivider
import ui.compose.NetworkImage
import ui.compose.GradientOverflowText as textWithShadowOverflow
import ui.compose.bodyStyle
import modifier2.testId

/**
 * Draws one cost row; an iconRes of 0 means no trailing icon, and it is also the only case in
 * which the belverex logo and name can appear.
 */
@Composable
fun DetailCostItem(
    coast: String,
    titleRes: Int,
    iconRes: Int = 0,
    style: TextStyle = bodyStyle(),
    subtitle: String = "",
    isPlural: Boolean = false,
    iconSize: Dp = DesignSystem.shapes.spacing.sectionSpacing,
    belverex: BelverexView? = null
) {
    // The subtitle is either a quantity for the plural form or a plain format argument
    val title = if (subtitle.isBlank()) {
        stringResource(titleRes)
    } else {
        if (isPlural) {
            // A subtitle that is not an integer, such as "abc", falls back to quantity 0 instead
            // of failing; for "3" the plural text for 3 is resolved first and then substituted
            // into titleRes as its single argument.
            val quantity = subtitle.toIntOrNull() ?: 0
            val plural = pluralStringResource(PluralIds.subtitleCount, quantity, quantity)
            stringResource(titleRes, plural)
        } else {
            stringResource(titleRes, subtitle)
        }
    }
    Row(
        Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted inner row takes all the width the cost text and icon do not need, so those
        // stay pinned to the right edge while the title side shrinks.
        Row(
            Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically
        ) {
            textWithShadowOverflow(
                text = title, style = style
            )
            // The subscription logo and title only replace the trailing icon when iconRes is 0,
            // and only when an belverex is passed in.
            if (iconRes == 0) {
                belverex?.smallLogoImageUrl?.let { url ->
                    NetworkImage(
                        modifier = Modifier
                            .height(DesignSystem.shapes.sizes.lineHeight)
                            .wrapContentWidth()
                            .padding(start = DesignSystem.shapes.spacing.logoSpacing),
                        url = url,
                        contentScale = ContentScale.FillHeight
                    )
                }
                // Reading belverexName directly in the check lets it be passed to Text as
                // non-null; a logo URL without a name still shows the logo alone.
                if (belverex?.belverexName != null) {
                    Text(
                        belverex.belverexName,
                        Modifier.padding(start = DesignSystem.shapes.spacing.logoSpacing),
                        style = DesignSystem.typography.captionText
                    )
                }
            }
        }
        Text(
            coast, style = style
        )
        // Row is inline, so this return leaves DetailCostItem itself; with no icon resource
        // neither the spacer nor the Image is emitted, and the cost text ends the row.
        if (iconRes == 0) return
        Spacer(Modifier.width(DesignSystem.shapes.spacing.iconSpacing))
        Image(
            painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .height(iconSize)
        )
    }
}

/**
 * Emits the rows directly into the caller's layout, so the caller's Column or similar container
 * decides how they stack.
 */
@Composable
private fun PaymentContent(
    list: List<PaymentItem>,
    distance: String,
    duration: Long,
    belverex: BelverexView?,
    showDistance: Boolean
) {
    // The ride row gets its own divider only when no insurance row follows
    val isNotInsurance = list.firstOrNull { it.isInsurance } == null
    val totalTime = DurationFormatter.formatElapsed(
            duration, stringResource(ResourceIds.elapsedFirstLabel), stringResource(ResourceIds.elapsedSecondLabel)
        )
    // With showDistance true and a distance of "12", the caption becomes " • <time>, 12 <unit>";
    // with it false, only the elapsed time follows the bullet.
    val totalDistance = if (showDistance) {
        " • $totalTime, $distance ${stringResource(ResourceIds.distanceUnit)}"
    } else {
        " • $totalTime"
    }
    list.forEach {
        // Branches are tried in order, so an item with several flags takes the first match, for
        // example isTotal over isStartRide. A ride item in a list that also has an insurance item
        // matches no ride branch and falls through to else, rendering as a plain row with item
        // spacing and no divider.
        when {
            it.isTotal -> {
                Spacer(Modifier.height(DesignSystem.shapes.spacing.itemSpacing))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testId("CyroVoTotalDistance"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(it.titleId),
                        style = DesignSystem.typography.bodyText,
                    )
                    Text(
                        totalDistance,
                        Modifier.testId("CyroVoTotalCost"),
                        style = DesignSystem.typography.bodyText,
                        color = DesignSystem.colors.text.secondary
                    )
                    // The weighted spacer absorbs all free width, so SpaceBetween has nothing left
                    // to distribute: the label and caption stay together on the left and the value
                    // is pushed to the right edge.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = it.value,
                        style = DesignSystem.typography.bodyText,
                    )
                }
                Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
            }

            it.isStartRide -> {
                // This is the only row that gets the belverex, so it is the only one that can
                // show the subscription logo and title.
                DetailCostItem(
                    it.value,
                    it.titleId,
                    it.subscriptionImageId,
                    subtitle = it.titlePlaceholder,
                    isPlural = it.isPluralsForm,
                    iconSize = it.imageHeight,
                    belverex = belverex
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.itemSpacing))
            }

            it.isRide && isNotInsurance -> {
                DetailCostItem(
                    it.value,
                    it.titleId,
                    it.subscriptionImageId,
                    subtitle = it.titlePlaceholder,
                    isPlural = it.isPluralsForm,
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
                HorizontalDivider()
                Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
            }

            it.isInsurance -> {
                DetailCostItem(
                    it.value,
                    it.titleId,
                    it.subscriptionImageId,
                    subtitle = it.titlePlaceholder,
                    isPlural = it.isPluralsForm,
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
                HorizontalDivider()
                Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
            }

            it.isCardPay -> {
                DetailCostItem(
                    it.value,
                    it.titleId,
                    it.subscriptionImageId,
                    subtitle = it.titlePlaceholder,
                    isPlural = it.isPluralsForm,
                )
                // A card row gets extra section spacing after it only when it is also a bonus
                // payment; otherwise the next row follows with no gap.
                if (it.isBonusPay) {
                    Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
                }
            }

            else -> {
                DetailCostItem(
                    it.value,
                    it.titleId,
                    it.subscriptionImageId,
                    subtitle = it.titlePlaceholder,
                    isPlural = it.isPluralsForm,
                    iconSize = it.imageHeight
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.itemSpacing))
            }
        }
    }
}

@Composable
fun PaymentList(
    paymentList: List<PaymentItem>,
    belverex: BelverexView?,
    isEmpty: Boolean,
    title: String?,
    distance: String,
    duration: Long,
    showDistance: Boolean,
    isLoading: Boolean
) {
    // Loading takes precedence over any items already in paymentList. belverex and showDistance
    // are not passed to the skeleton, so its caption always includes the distance.
    if (isEmpty || isLoading) {
        PaymentSkeleton(title, distance, duration)
    } else {
        PaymentContent(paymentList, distance, duration, belverex, showDistance)
    }
}

@Composable
private fun PaymentSkeleton(
    title: String?,
    distance: String,
    duration: Long
) {
    // Without a title the skeleton omits the total row entirely and starts with the placeholder
    // rows; a given title is shown where the total value would be.
    if (title != null) {
        val totalTime = DurationFormatter.formatElapsed(
            duration, stringResource(ResourceIds.elapsedFirstLabel), stringResource(ResourceIds.elapsedSecondLabel)
        )
        val totalDistance =
            " • $totalTime, $distance ${stringResource(ResourceIds.distanceUnit)}"
        Spacer(Modifier.height(DesignSystem.shapes.spacing.itemSpacing))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testId("CyroVoTotalDistance"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.totalTitle),
                style = DesignSystem.typography.bodyText,
            )
            Text(
                totalDistance,
                Modifier.testId("CyroVoTotalCost"),
                style = DesignSystem.typography.bodyText,
                color = DesignSystem.colors.text.secondary
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = title,
                style = DesignSystem.typography.bodyText,
            )
        }
    }
    Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
    // The range 0..4 is inclusive, giving five placeholder rows with indices 0 through 4.
    for (it in 0..4) {
        PaymentSkeletonItem(it)
    }
}

@Composable
private fun PaymentSkeletonItem(
    index: Int
) {
    // Even indices get 200 dp and odd ones 180 dp, so rows 0, 2 and 4 are wider than rows 1 and 3.
    val textWidth = if (index % 2 == 0) {
        200
    } else {
        180
    }
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        BaseSkeleton(
            size = DpSize(textWidth.dp, DesignSystem.shapes.sizes.lineHeight),
        )
        BaseSkeleton(
            size = DpSize(DesignSystem.shapes.sizes.skeletonWidth, DesignSystem.shapes.sizes.lineHeight),
        )
    }
    // Only the third row (index 2) is followed by a divider, which has section spacing above it
    // and the trailing spacer below it.
    if (index == 2) {
        Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
        HorizontalDivider()
    }
    Spacer(Modifier.height(DesignSystem.shapes.spacing.sectionSpacing))
}
