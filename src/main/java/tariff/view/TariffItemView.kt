/*
 * Draws one tariff row with a numbered badge, the period and the cost, and, for discounted styled
 * items, a subscription strip below it. The style of each piece is chosen by the item's itemStyle.
 * When the row is selected, drawBehind lambdas draw connector lines that run past the bounds of
 * their own composables. These lines visually join the badge to the strip and the next row. The
 * strip reads the line count of its own label after layout and grows from 40 to 50 dp when the
 * label wraps. The connector beside it lengthens to match.
 */
package tariff.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.base_pb.api.entity.TariffItem
import androidx.compose.ui.draw.clip

/**
 * Discount strip composed under a non-default item. Its left column holds only a connector line
 * and no badge.
 */
@Composable
private fun subscriptionTariffView(
    selected: Boolean,
    item: TariffItem
) {
    // Starts at 1, so the first pass lays out at 40 dp. If onTextLayout then reports 2 or more
    // lines, this state changes, which recomposes the strip at 50 dp.
    var numberOfLines by remember { mutableIntStateOf(1) }
    // Plain Int in dp, used both for the Row height and in the pixel math for the connector
    // length.
    val height = if (numberOfLines > 1) 50 else 40
    Row(Modifier.fillMaxWidth()) {
        // Vertical connector line drawn down past the subscription row
        Box(
            modifier = Modifier
                .width(DesignSystem.dimens.sizes.badge)
                .drawBehind {
                    if (selected) {
                        val color = DesignSystem.colors.border.primary
                        val w = this.size.width
                        val h = this.size.height
                        val density = this.density
                        // The line starts at the box's bottom and runs (height + 15) dp further
                        // down, so 55 dp for a one-line label and 65 dp for a wrapped one.
                        // Multiplying by density turns those dp into pixels.
                        drawLine(
                            color = color,
                            start = Offset(w / 2, h),
                            end = Offset(w / 2, h + (height + 15) * density),
                            strokeWidth = 2f * density
                        )
                    }
                }
        )
        // The start padding comes before background, so the indent stays uncoloured and the shaded
        // label begins after it. Styles other than MTS and PLUS get a transparent background.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .padding(start = DesignSystem.dimens.spacing.subscriptionIndent)
                .background(
                    color = when (item.itemStyle) {
                        TariffItem.ItemStyle.MTS -> DesignSystem.colors.subscription.partner.background
                        TariffItem.ItemStyle.PLUS -> DesignSystem.colors.subscription.plus.background
                        else -> Color.Transparent
                    },
                    shape = DesignSystem.shapes.label.regular
                ),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemGap),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only PLUS gets its own icon. Every other style, DEFAULT included, falls back to the
            // partner icon.
            Image(
                painter = painterResource(
                    if (item.itemStyle == TariffItem.ItemStyle.PLUS) DesignSystem.icons.subscription.plus
                    else DesignSystem.icons.subscription.partner
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = DesignSystem.dimens.spacing.itemGap)
            )
            // Fills the discount format with item.discount, or 0 when it is null, and with the
            // localized program name for the style.
            Text(
                text = stringResource(
                    ResourceIds.subscription_discount,
                    item.discount ?: 0,
                    stringResource(
                        when (item.itemStyle) {
                            TariffItem.ItemStyle.PLUS -> ResourceIds.subscription_plus
                            else -> ResourceIds.subscription_partner
                        }
                    )
                ),
                style = DesignSystem.typography.caption
                    .copy(
                        color = when (item.itemStyle) {
                            TariffItem.ItemStyle.MTS -> DesignSystem.colors.subscription.partner.content
                            TariffItem.ItemStyle.PLUS -> DesignSystem.colors.subscription.plus.content
                            else -> Color.Transparent
                        }
                    ),
                onTextLayout = {
                    numberOfLines = it.lineCount
                }
            )
        }
    }
}

/**
 * Public row renderer. The zero-based index is shown as index + 1 in the badge.
 */
@Composable
fun tariffItemView(
    item: TariffItem,
    index: Int,
    selected: Boolean
) {
    // Read once from the composition so the drawBehind lambdas below can turn dp lengths into
    // pixels.
    val density = LocalDensity.current.density
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The connector is drawn in drawBehind before clip, so it can reach below the badge shape.
        // The background comes after clip, so it is clipped to the badge shape.
        Box(
            contentAlignment = Alignment.CenterStart,
            modifier = Modifier
                .size(DesignSystem.dimens.sizes.badge)
                .border(1.dp, DesignSystem.colors.border.primary, DesignSystem.shapes.badge)
                .drawBehind {
                    // Vertical connector line below the index badge
                    if (selected) {
                        val color = DesignSystem.colors.border.primary
                        val w = this.size.width
                        val h = this.size.height
                        // Fixed 31 dp line hanging down from the badge's bottom edge toward the
                        // following content.
                        drawLine(
                            color = color,
                            start = Offset(w / 2, h),
                            end = Offset(w / 2, h + 31 * density),
                            strokeWidth = 2f * density
                        )
                    }
                }
                .clip(DesignSystem.shapes.badge)
                .background(DesignSystem.colors.surface.secondary, DesignSystem.shapes.badge)
        ) {
            Text(
                text = "${index + 1}",
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.badge,
            )
        }
        // The start padding comes before drawBehind, so the divider begins after the itemGap. The
        // vertical padding comes after it, so the drawn area includes the 15 dp padding and the
        // divider sits under that padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DesignSystem.dimens.spacing.itemGap)
                .drawBehind {
                    // Bottom divider for a selected default-style item
                    if (selected && item.itemStyle == TariffItem.ItemStyle.DEFAULT) {
                        val color = DesignSystem.colors.border.primary
                        val w = this.size.width
                        val h = this.size.height
                        // The divider is 1 dp thick across the full drawn width. It is drawn only
                        // for DEFAULT items, because styled items are followed by their strip
                        // instead.
                        drawLine(
                            color = color,
                            start = Offset(0f, h),
                            end = Offset(w, h),
                            strokeWidth = 1f * density
                        )
                    }
                }
                .padding(vertical = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Capitalized with the current locale list, so the first letter follows that locale's
            // casing rules.
            Text(
                text = item.period.capitalize(LocaleList.current),
                modifier = Modifier.padding(start = DesignSystem.dimens.spacing.textIndent),
                style = DesignSystem.typography.body
            )
            // This when has no else branch, so MTS, PLUS and DEFAULT have to cover every itemStyle
            // value for it to compile.
            Text(
                text = item.cost,
                style = when (item.itemStyle) {
                    TariffItem.ItemStyle.MTS -> DesignSystem.typography.title
                        .copy(color = DesignSystem.colors.subscription.partner.content)

                    TariffItem.ItemStyle.PLUS -> DesignSystem.typography.title
                        .copy(color = DesignSystem.colors.subscription.plus.content)

                    TariffItem.ItemStyle.DEFAULT -> DesignSystem.typography.title
                }
            )
        }
    }
    // The strip is emitted after the Row, as a sibling in the caller's layout and not inside this
    // row. It appears only for a discounted item whose style is not DEFAULT.
    if (item.hasDiscount() && item.itemStyle != TariffItem.ItemStyle.DEFAULT) {
        subscriptionTariffView(
            selected = selected,
            item = item
        )
    }
}
