/*
 * Draws a horizontally scrolling strip of promo-code cards with Compose, as the PromoUiFactory
 * implementation. showPromoList walks the list and marks an item selected when its promoCode
 * string equals selectedPromoCode, then passes it to the private card composable. Each card clips
 * itself to the notched shape from roundedShape and shows a switch, the discount and the code. The
 * expiration bubble from showInputField is laid over the card's top end. The class keeps no
 * fields; colors and sizes come from DesignSystem, and clicks and toggles are only forwarded to
 * the caller's lambdas.
 */
package evtatec

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.LayoutDirection
import app.config.DesignSystem
import app.promocodes.PromoCodeListItem
import app.promocodes.PromoUiFactory
import app.resources2.ResourceIds
import app.ui.compose.boundedClickable

class EvtaTecComponentsImpl : PromoUiFactory {

    /**
     * The Float is read as dp, so the card passes design.dimens.sizes.small.value to get a notch
     * of that size. The shape returned is the half-circle cutout, not a rounded rectangle.
     */
    override fun roundedShape(radius: Float): Shape {
        return HalfCircleCutoutShape(radius.dp)
    }

    // Rectangle with a half-circle cut out of the middle of the left and right edges
    class HalfCircleCutoutShape(private val radius: Dp) : Shape {
        /**
         * The path runs down the left edge, across the bottom, up the right edge and closes along
         * the top, with a notch in each side edge. For example, a 100x40 px box with a radius of 8
         * px gets notches spanning y 12 to 28, reaching x = 8 on the left and x = 92 on the right.
         */
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
            val path = Path()
            // Converting with the layout's density keeps the notch size in dp on every screen.
            val cutoutRadius = with(density) { radius.toPx() }
            val cutoutCenterY = size.height / 2f
            val cutoutStartY = cutoutCenterY - cutoutRadius
            path.moveTo(0f, 0f)
            path.lineTo(0f, cutoutStartY)
            // The arc's square is centered on the left edge's midpoint. Starting at -90° (top) and
            // sweeping +180° through 0° makes it bow inward to x = radius, cutting the notch. With
            // forceMoveTo false it joins the current point instead of starting a new contour.
            path.arcTo(
                rect = Rect(-cutoutRadius, cutoutStartY, cutoutRadius, cutoutCenterY + cutoutRadius),
                startAngleDegrees = - 90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )
            path.lineTo(0f, size.height)
            path.lineTo(size.width, size.height)
            path.lineTo(size.width, cutoutCenterY + cutoutRadius)
            // This mirrors the left notch: it starts at 90° (bottom) and sweeps through 180°, so
            // it bows inward to x = width - radius.
            path.arcTo(
                rect = Rect(size.width - cutoutRadius, cutoutStartY, size.width + cutoutRadius, cutoutCenterY + cutoutRadius),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 180f,
                forceMoveTo = false
            )
            path.lineTo(size.width, 0f)
            path.close()
            return Outline.Generic(path)
        }

    }
    /**
     * One card of the strip. The Box stacks the expiration bubble above the Row so the bubble can
     * overlap the card's edge.
     */
    @Composable
    private fun PromoCodeListItemView(
        promoCode: PromoCodeListItem,
        isEnabled: Boolean,
        onClick: () -> Unit,
        onCheckChange: () -> Unit,
    ) {
        val design = DesignSystem
        Box {
            // Clipping comes first, so the background is drawn inside both the notched clip and
            // its own rounded rectangle. Padding is placed before width, so the card measures the
            // card width plus twice cardPadding.
            Row(
                modifier = Modifier
                    .clip(roundedShape(design.dimens.sizes.small.value))
                    .background(
                        color = when {
                            // Inactive codes always get the disabled card color, even when they
                            // match the selection. Only an active code that is also selected gets
                            // the selected color.
                            isEnabled && promoCode.isActive -> design.colors.background.selected
                            promoCode.isActive -> design.colors.background.secondary
                            else -> design.colors.container.card.disabled
                        },
                        shape = RoundedCornerShape(design.dimens.corners.card),
                    )
                    .padding(horizontal = design.dimens.spacing.cardPadding)
                    .width(design.dimens.sizes.card)
                    .boundedClickable { onClick() },
                horizontalArrangement = Arrangement.spacedBy(design.dimens.spacing.itemGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The switch is on only for a code that is both active and selected. It is
                // disabled for inactive codes, so it can't be toggled for them. The new checked
                // value is ignored, and the toggle is just forwarded.
                Switch(
                    checked = promoCode.isActive && isEnabled,
                    onCheckedChange = { onCheckChange() },
                    modifier = Modifier,
                    thumbContent = {},
                    enabled = promoCode.isActive,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = design.colors.background.primary,
                        checkedTrackColor = design.colors.accent.main,
                        checkedBorderColor = design.colors.accent.main,
                        uncheckedThumbColor = design.colors.background.primary,
                        uncheckedTrackColor = design.colors.controls.track,
                        uncheckedBorderColor = design.colors.controls.track,
                        disabledUncheckedThumbColor = design.colors.background.secondary,
                        disabledUncheckedTrackColor = design.colors.controls.track,
                        disabledUncheckedBorderColor = design.colors.controls.track,
                    ),
                )
                Column(modifier = Modifier.padding(vertical = design.dimens.spacing.cardPadding)) {
                    // The discount number gets a "%" appended before it is put into the discount
                    // string resource.
                    Text(
                        text = stringResource(ResourceIds.discount, promoCode.discount.toString() + "%"),
                        color = if (promoCode.isActive) design.colors.text.primary else design.colors.text.secondary,
                        style = design.typography.headline,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight with fill = false lets a long code shrink and end in an ellipsis
                        // instead of pushing the trailing icon out of the row.
                        Text(
                            text = promoCode.promoCode,
                            modifier = Modifier.weight(1f, fill = false),
                            color = if (promoCode.isActive) design.colors.text.secondary else design.colors.text.tertiary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = design.typography.body,
                        )
                        Image(
                            painter = painterResource(design.icons.common.promo.trailing),
                            contentDescription = null,
                            modifier = Modifier.size(design.dimens.sizes.icon),
                            colorFilter = ColorFilter.tint(design.colors.text.tertiary),
                        )
                    }
                }
            }
            // The bubble is moved right by bubbleOffset and up by small so it sits across the
            // card's top edge. Its enabled flag follows isActive, not the selection.
            showInputField(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = design.dimens.sizes.bubbleOffset, y = -design.dimens.sizes.small),
                isBurn = promoCode.isBurn,
                expirationDate = promoCode.expirationDate,
                isEnabled = promoCode.isActive,
            )
        }
    }

    /**
     * Expiration badge. The date string is inserted unchanged into the expiration resource.
     */
    @Composable
    override fun showInputField(
        modifier: Modifier,
        isBurn: Boolean,
        expirationDate: String,
        isEnabled: Boolean,
    ) {
        val expirationText = stringResource(ResourceIds.expiration, expirationDate)
        val design = DesignSystem
        Row(
            modifier = modifier
                .height(design.dimens.sizes.bubble)
                .shadow(
                    elevation = design.dimens.sizes.small,
                    shape = RoundedCornerShape(design.dimens.corners.bubble),
                )
                .background(
                    color = when {
                        // A burn code gets the accent color only while it is enabled. A disabled
                        // code falls to the secondary background whatever isBurn is.
                        isBurn && isEnabled -> design.colors.accent.burn
                        isEnabled -> design.colors.background.primary
                        else -> design.colors.background.secondary
                    },
                    shape = RoundedCornerShape(design.dimens.corners.bubble),
                )
                .padding(
                    vertical = design.dimens.spacing.bubbleSpacing,
                    horizontal = design.dimens.spacing.bubblePadding,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A burn code keeps its icon when disabled, but the icon is tinted tertiary. A code
            // that isn't burning gets a spacer of the same bubbleSpacing instead, so its text
            // doesn't touch the left edge.
            if (isBurn){
                Image(
                    painter = painterResource(design.icons.common.status.burning),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        if (isEnabled) design.colors.controls.accent else design.colors.text.tertiary
                    ),
                )
            } else {
                Spacer(
                    Modifier.width(design.dimens.spacing.bubbleSpacing),
                )
            }
            // The whole formatted string is lowercased, the inserted date included. Kotlin's
            // lowercase() uses the invariant locale, not the device's.
            Text(
                text = expirationText.lowercase(),
                color = when {
                    isBurn && isEnabled -> design.colors.text.onAccent
                    isEnabled -> design.colors.text.secondary
                    else -> design.colors.text.tertiary
                },
                style = design.typography.caption

            )

            // A trailing gap of bubbleSpacing matches the leading spacer, or sits after the burn
            // icon's text.
            Spacer(Modifier.width(design.dimens.spacing.bubbleSpacing))
        }
    }
    @Composable
    override fun showPromoList(
        modifier: Modifier,
        promoCodes: List<PromoCodeListItem>,
        onPromoCodeClick: (PromoCodeListItem) -> Unit,
        onPromoCodeCheckChange: (PromoCodeListItem) -> Unit,
        selectedPromoCode: String
    ) {
        val design = DesignSystem
        // Scrolling is applied before the padding, so the side padding scrolls with the cards
        // rather than staying fixed.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = design.dimens.spacing.listPadding),
            horizontalArrangement = Arrangement.spacedBy(design.dimens.spacing.cardPadding),
        ) {
            // A plain loop in a Row composes every card at once, in list order, with no keys.
            for (promoCode in promoCodes) {
                // Selection is decided by string equality on promoCode, so two items with the same
                // code would both show as selected. For example, if selectedPromoCode is "A", only
                // the cards whose code is "A" get isEnabled = true.
                val isEnable = selectedPromoCode == promoCode.promoCode
                PromoCodeListItemView(
                    promoCode = promoCode,
                    isEnabled = isEnable,
                    onClick = {onPromoCodeClick(promoCode)},
                    onCheckChange = { onPromoCodeCheckChange(promoCode) }
                )
            }
        }
    }
}
