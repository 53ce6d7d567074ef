/*
 * Three Compose list rows that share one structure: a full-width Row whose background and clip use
 * the same rounded shape, a ripple click handler, a test tag and inner padding. ItemFieldWithArrow
 * shows either a label with its value or a grey hint, followed by a chevron. ItemWithIconEnd shows
 * one line of text and a trailing icon tinted in the text colour. ReceiptItem lays out date and
 * card against price, and its click and extra caption depend on isPaid.
 */
package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.palette.LegacyPalette
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.StringIds
import app.typography.LegacyTypography
import modifier2.testId as testTag

/**
 * Ячейка списка: карточка со скруглением 20dp, подпись со значением (или плейсхолдер) и стрелка справа.
 */
@Composable
public fun ItemFieldWithArrow(
    modifier: Modifier = Modifier,
    label: String,
    value: String?,
    hint: String,
    testTag: String,
    onClick: () -> Unit,
) {
    // Modifier order matters here: background and clip come before clickable so the ripple stays
    // inside the 20dp corners, and padding comes last so the tap area and background cover the
    // padded space.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(StringIds.ComponentBackground), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
            .testTag(testTag)
            .padding(horizontal = 20.dp, vertical = 17.dp),
    ) {
        // Both null and an empty string fall through to the hint. For example, value = "" renders
        // only the hint, with no label.
        if (!value.isNullOrEmpty()) {
            Column {
                // The label sits above the value, separated by a 6dp gap.
                Text(
                    text = label,
                    style = LegacyTypography.subtitle,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = value,
                    modifier = Modifier.testTag(testTag),
                    style = LegacyTypography.body,
                )
            }
        } else {
            // The single hint line gets 12dp of vertical padding on top of the row's own 17dp
            // padding.
            Text(
                text = hint,
                modifier = Modifier.padding(vertical = 12.dp),
                color = colorResource(StringIds.ContentSecondary),
                style = LegacyTypography.subtitle,
            )
        }
        // The weighted Spacer takes all leftover width in the full-width Row, which pushes the
        // chevron to the right edge.
        Spacer(Modifier.weight(1f))
        // The chevron is decorative, so its null contentDescription keeps it out of accessibility.
        // It is centred on its own because the Row keeps its default top alignment.
        Image(
            painter = painterResource(DrawableIds.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
    }
}

/**
 * Ячейка списка с текстом и иконкой справа; иконка окрашивается в цвет текста.
 */
@Composable
public fun ItemWithIconEnd(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = LegacyPalette.pillMint,
    cornerRadius: Dp = 16.dp,
    icon: Int = DrawableIds.ic_chevron_right,
    testId: String,
    onClick: () -> Unit,
) {
    // cornerRadius feeds both the background shape and the clip, so the drawn corners and the
    // ripple bounds always match. The background stays surfaceLight whatever the color argument
    // is.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(LegacyPalette.surfaceLight, RoundedCornerShape(cornerRadius))
            .clip(RoundedCornerShape(cornerRadius))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
            .testTag(testId)
            .padding(horizontal = 20.dp, vertical = 17.dp),
    ) {
        // The color argument is used for both the text and, below, the icon tint, so they always
        // match.
        Text(text, color = color, style = LegacyTypography.subtitle)
        // The Spacer fills the remaining width so the icon ends up at the right edge.
        Spacer(Modifier.weight(1f))
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color),
        )
    }
}

/**
 * Элемент чека: дата и карта слева, цена справа.
 * Пока isPaid == false, элемент кликабелен и под ценой показывается дополнительная подпись.
 */
@Composable
public fun ReceiptItem(
    modifier: Modifier = Modifier,
    date: String,
    card: String,
    price: String,
    onClick: () -> Unit,
    isPaid: Boolean,
    testId: String,
) {
    // enabled = !isPaid turns off both the click and the ripple once the receipt is paid.
    // SpaceBetween pushes the two columns to opposite edges, and they are centred vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(StringIds.ComponentBackground), RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                enabled = !isPaid,
                onClick = onClick,
            )
            .testTag(testId)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(date, style = LegacyTypography.subtitle)
            Spacer(Modifier.height(6.dp))
            Text(
                card,
                color = colorResource(StringIds.ContentSecondary),
                style = LegacyTypography.body,
            )
        }
        // End alignment right-aligns the price and the caption beneath it.
        Column(horizontalAlignment = Alignment.End) {
            Text(price, style = LegacyTypography.subtitle)
            // The 6dp spacer sits inside this branch, so paid rows show the price alone with no
            // trailing gap.
            if (!isPaid) {
                Spacer(Modifier.height(6.dp))
                // The caption uses the sub_name_failed_payment string in the secondary colour,
                // applied through captionStyle.
                Text(
                    text = stringResource(ResourceIds.sub_name_failed_payment),
                    style = captionStyle(colorResource(StringIds.ContentSecondary)),
                )
            }
        }
    }
}
