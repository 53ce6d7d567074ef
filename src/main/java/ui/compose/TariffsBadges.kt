/*
 * Small stateless badge composables: a partner label with a remote logo and a caller-given colour,
 * a static image label, a discount badge, two cashback chips and a "new" text label. Each one lays
 * out a Row with start arrangement and centred children, and keeps no state between calls. Most
 * read sizes, colours and text styles from DesignSystem. The cashback and "new" badges set 20.dp
 * corners and small paddings directly. The caller's modifier comes before each badge's own
 * background, so padding the caller adds sits outside the coloured area.
 */
package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.config.DesignSystem

/**
 * Renders the badge for an external tariff source. The background colour is the color string
 * parsed with android.graphics.Color.parseColor, which accepts forms such as "#RRGGBB" or
 * "#AARRGGBB". A string it cannot parse throws IllegalArgumentException during composition.
 */
@Composable
fun ExternalLabel(
    modifier: Modifier = Modifier,
    color: String,
    title: String,
    logoUrl: String,
) {
    val style = DesignSystem
    // Background is applied before padding and height, so the colour and shape cover the padded
    // area, and the height fixes the whole badge, icon and text included.
    Row(
            modifier = modifier
                .background(
                    ComposeColor(android.graphics.Color.parseColor(color)),
                    style.elevations.badge.shape
                )
                .padding(horizontal = style.shapes.badge.horizontalPadding)
                .height(style.shapes.badge.height),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
    ) {

        // Height is fixed to the icon size, but only a minimum width is set, so a logo wider than
        // it is tall can stretch the badge sideways instead of being squeezed.
        NetworkImage(
                url = logoUrl,
                modifier = Modifier
                    .height(style.shapes.badge.iconSize)
                    .widthIn(min = style.shapes.badge.iconSize)
        )

        // The start padding separates the title from the logo; without it the text would touch the
        // image.
        Text(
                text = title,
                modifier = Modifier
                    .padding(
                            start = style.shapes.label.textStartPadding
                    ),
                style = style.typography.labelMedium,
                color = style.colors.text.onAccent
        )
    }
}

@Suppress("FunctionName")
@Composable
fun MideMexLabel(modifier: Modifier = Modifier) {
    // A single image with no background or sizing of its own, so its size comes from the drawable
    // and the caller's modifier.
    Row(modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
        Image(
                painter = painterResource(DrawableIds.mideMex),
                contentDescription = "",
                modifier = Modifier
        )
    }
}

/**
 * The discount badge has the same frame as ExternalLabel but uses the accent fill colour in place
 * of a parsed colour.
 */
@Composable
fun MinutePackagesDiscountLabel(modifier: Modifier = Modifier, discountValue: String) {
    val style = DesignSystem
    Row(
        modifier = modifier
            .background(style.colors.fill.accent.primary, style.elevations.badge.shape)
            .padding(horizontal = style.shapes.badge.horizontalPadding)
            .height(style.shapes.badge.height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Only the width is fixed here; the icon's height is bounded by the Row's fixed badge
        // height.
        Image(
            painter = painterResource(style.spacing.icons.discount),
            contentDescription = null,
            modifier = Modifier.width(style.shapes.badge.iconSize)
        )

        // The value is shown as given, with a minus sign before it and a percent sign after it, so
        // "15" displays as "-15%". A value that already has a sign or decimals is not changed.
        Text(
            text = "-$discountValue%",
            modifier = Modifier
                .padding(
                    start = style.shapes.label.textStartPadding
                ),
            style = style.typography.labelMedium,
            color = style.colors.text.onAccent
        )
    }
}

/**
 * A cashback chip on a gradient background with primary text colour.
 */
@Composable
fun MtsCashbackIcon(modifier: Modifier = Modifier, cashbackValue: String) {
    val style = DesignSystem
    Row(
        modifier = modifier
            .background(style.colors.cashback.gradient, RoundedCornerShape(20.dp))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(DrawableIds.mtsCashback),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 2.dp)
                .width(18.dp)
        )
        // The bottom padding of 1.dp, added to the Row's vertical 1.dp, nudges the text up
        // slightly relative to the centred icon.
        Text(
            modifier = Modifier
                .padding(start = 2.dp, end = 4.dp, bottom = 1.dp),
            text = cashbackValue,
            style = style.typography.labelSmall,
            color = style.colors.text.primary
        )
    }
}

/**
 * A lighter version of the cashback chip: accent fill, a 16.dp icon in place of 18.dp, and
 * onAccent text so the text contrasts with the fill.
 */
@Suppress("FunctionName")
@Composable
fun MtsCashbackLightIcon(modifier: Modifier = Modifier, cashbackValue: String) {
    val style = DesignSystem
    Row(
            modifier = modifier
                .background(style.colors.fill.accent.primary, RoundedCornerShape(20.dp))
                .padding(horizontal = 4.dp, vertical = 1.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
        Image(
                painter = painterResource(DrawableIds.mtsCashbackLight),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .width(16.dp)
        )
        Text(
                modifier = Modifier
                    .padding(start = 2.dp, end = 4.dp, bottom = 1.dp),
                text = cashbackValue,
                style = style.typography.labelSmall,
                color = style.colors.text.onAccent
        )
    }
}

/**
 * A text-only chip whose label comes from a string resource, so it follows the device locale.
 */
@Suppress("FunctionName")
@Composable
fun LorroDorNewLabel(modifier: Modifier = Modifier) {
    val style = DesignSystem
    Row(
            modifier = modifier
                .background(style.colors.fill.accent.primary, RoundedCornerShape(20.dp))
                .padding(horizontal = 4.dp, vertical = 1.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
        // The inner 4.dp horizontal padding adds to the Row's 4.dp, giving 8.dp on each side of
        // the text.
        Text(
                modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp, top = 2.dp, bottom = 2.dp),
                text = stringResource(ResourceIds.lorroDorNew),
                style = style.typography.labelSmall,
                color = style.colors.text.onAccent
        )
    }
}
