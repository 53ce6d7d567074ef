/*
 * Renders a fixed verification cell. It has an accent-tinted verification icon with no background,
 * a Subtitle1 title from resources, and a secondary chevron, all on the highlighted background. It
 * takes no state. Click handling has to come in through the modifier, as the top sheet does with
 * launchClick.
 */
package app.transport

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun TransportVerificationView(modifier: Modifier = Modifier) {
    // This shadows the parameter so the caller's modifier comes first. Medium padding is then
    // added horizontally and vertically.
    val modifier =
        modifier.padding(DesignSystem.dimens.spacing.medium,
            DesignSystem.dimens.spacing.medium)
    val icon = DesignSystem.icons.regular.actions.verification
    val iconType = LeftPart.IconBackground.WithoutBackground
    // onClick is null, so all click behaviour comes from the caller's modifier.
    Cell(
        modifier = modifier,
        leftPart =
            LeftPart.Icon(
                type = iconType,
                iconId = icon,
                iconColor = DesignSystem.colors.accent.primary,
            ),
        mainPart =
            MainPart.SimpleText(
                text = stringResource(R.string.transport_verification_title),
                style = MainPart.TextStyle.Subtitle1,
            ),
        rightPart =
            RightPart.Icon(
                iconId = DesignSystem.icons.regular.arrows.chevronRight,
                iconColor = DesignSystem.colors.icon.secondary,
            ),
        backgroundColor = DesignSystem.colors.background.highlighted,
        onClick = null,
    )
}
