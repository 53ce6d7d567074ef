/*
 * Renders an age-verification cell with text, background colour and click action supplied by the
 * caller. It uses the special age icon with no background and a secondary chevron. Medium padding
 * on both axes is added after the caller's modifier, and onClick is passed straight through to
 * Cell.
 */
package app.transport

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun TransportVerifyAgeView(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    val modifier = modifier
        .padding(
            DesignSystem.dimens.spacing.medium,
            DesignSystem.dimens.spacing.medium,
        )
    val icon = DesignSystem.icons.special.ageVerification
    val iconType = LeftPart.IconBackground.WithoutBackground

    // Unlike the verification view, the left icon gets no iconColor here, so Cell's handling of a
    // missing colour decides its tint.
    Cell(
        modifier = modifier,
        leftPart =
            LeftPart.Icon(
                type = iconType,
                iconId = icon,
            ),
        mainPart =
            MainPart.SimpleText(
                text = text,
                style = MainPart.TextStyle.Subtitle1,
            ),
        rightPart =
            RightPart.Icon(
                iconId = DesignSystem.icons.regular.arrows.chevronRight,
                iconColor = DesignSystem.colors.icon.secondary,
            ),
        backgroundColor = color,
        onClick = onClick,
    )
}
