/*
 * Shows the E-Mongolia section of the profile in one of two looks, chosen by enabled. Both go
 * through the private Details, which draws a fixed heading, a cell with a flag image and two text
 * lines, then spacing and a divider. When enabled, the cell uses primary colors, the verified
 * strings and an add icon, and it forwards taps to onClick. Otherwise it uses disabled colors and
 * the not-verified strings, and gets no icon and no click handler.
 */
package profile.view.block

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.drawables.Drawables
import app.resources2.ResourceIds
import app.ui.topbar.SectionDivider
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart

@Composable
fun ProfileBlockEMongoliaView(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    if (enabled) {
        // Passes the caller's onClick straight through, so a tap on the cell calls it.
        Details(
            backgroundColor = DesignSystem.colors.background.primary,
            titleColor = DesignSystem.colors.text.primary,
            titleId = ResourceIds.EMONGOLIA_DETAILS_TITLE_VERIFIED,
            subtitleId = ResourceIds.EMONGOLIA_DETAILS_SUBTITLE_VERIFIED,
            rightPart = RightPart.Icon(
                iconId = DesignSystem.icons.outlined.add.resId,
            ),
            onClick = onClick,
        )
    } else {
        // Disabled state: no right icon and the cell is not clickable.
        Details(
            backgroundColor = DesignSystem.colors.background.disabled,
            titleColor = DesignSystem.colors.text.disabled,
            titleId = ResourceIds.EMONGOLIA_DETAILS_TITLE_NOT_VERIFIED,
            subtitleId = ResourceIds.EMONGOLIA_DETAILS_SUBTITLE_NOT_VERIFIED,
            rightPart = null,
            onClick = null,
        )
    }
}

/**
 * Only the colors, string ids, right part and click handler change between states. rightPart and
 * onClick are handed to Cell as they are, including when null.
 */
@Composable
private fun Details(
    backgroundColor: Color,
    titleColor: Color,
    @StringRes
    titleId: Int,
    @StringRes
    subtitleId: Int,
    rightPart: RightPart?,
    onClick: (() -> Unit)?,
) {
    Column {
        // The heading always uses the same string and primary color, so in the disabled state only
        // the cell's title takes the dimmed titleColor.
        Text(
            text = stringResource(ResourceIds.EMONGOLIA_TITLE),
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimensions.spacing.medium,
                ),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.titleLarge,
        )

        Spacer(Modifier.height(DesignSystem.dimensions.spacing.small))

        // stringResource resolves titleId and subtitleId during composition. The subtitle keeps
        // the secondary color in both states.
        Cell(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimensions.spacing.medium,
                ),
            leftPart = LeftPart.Image(
                imageId = Drawables.mongolia,
            ),
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = stringResource(titleId),
                    style = MainPart.TextStyle.Subtitle1,
                    textColor = titleColor,
                ),
                subTitle = MainPart.SimpleText(
                    text = stringResource(subtitleId),
                    textColor = DesignSystem.colors.text.secondary,
                ),
            ),
            rightPart = rightPart,
            backgroundColor = backgroundColor,
            onClick = onClick,
        )

        Spacer(Modifier.height(DesignSystem.dimensions.spacing.large))

        SectionDivider()

        Spacer(Modifier.height(DesignSystem.dimensions.spacing.extraLarge))
    }
}
