/*
 * Draws a rounded card that holds a secondary-colored title, three numbered cells built from
 * string resources, and a closing gap. The card's background and shape come from DesignSystem, and
 * every row has the same base background color.
 */
package app.velvitix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import modifier2.testId
import ui.cell.Cell
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.LeftPart.TextSize
import ui.cell.MainPart.TextStyle

@Composable
fun VelviTixCellContent() {
    Column(
        modifier = Modifier.background(
            color = DesignSystem.colors.base.background,
            shape = DesignSystem.shapes.rounded.container,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Its bottom padding is large while the other sides are medium, which leaves a wider gap
        // between the title and the first numbered cell.
        Text(
            text = stringResource(R.string.velviTixCantOpenText),
            modifier = Modifier
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    top = DesignSystem.dimens.spacing.medium,
                    end = DesignSystem.dimens.spacing.medium,
                    bottom = DesignSystem.dimens.spacing.large,
                )
                .testId("PromoSectionTitle"),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.title,
        )

        // Each cell's number is index + 1, so the first resource shows "1" and the third shows
        // "3". A resource added to this list gets the next number without other changes.
        listOf(
            R.string.velviTixCantOpenFirstPoint,
            R.string.velviTixCantOpenSecondPoint,
            R.string.velviTixCantOpenThirdPoint,
        ).forEachIndexed { index, textRes ->
            Cell(
                leftPart = LeftPart.Text(
                    text = (index + 1).toString(),
                    textType = TextSize.Medium,
                    textColor = DesignSystem.colors.base.contrast,
                    backgroundColor = DesignSystem.colors.accent.primary,
                ),
                mainPart = MainPart.SimpleText(
                    text = stringResource(textRes),
                    style = TextStyle.Body1,
                ),
                backgroundColor = DesignSystem.colors.base.background,
            )
        }

        // Keeps a large gap below the last cell, inside the rounded background.
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))
    }
}
