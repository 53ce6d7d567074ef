/*
 * Builds the static body of the sheet: a header image above a rounded info block that holds a
 * title, a description and a card of three icon-and-text tips separated by dividers. GetPbView
 * stacks the image box on top of GetPbTextInfo. The image is shifted by headerImageOffset so that
 * it overlaps the block, and GetPbTextInfo draws at zIndex -1 so the image stays in front. Nothing
 * here takes state or callbacks; all content comes from resource ids and DesignSystem tokens.
 */
package feature.pbsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import modifier2.testId

@Composable
fun GetPbView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("GetPbScreen"),
        horizontalAlignment = Alignment.Start
    ) {
        // The box spans the full width, so TopCenter centres the image horizontally; the null
        // contentDescription means accessibility services treat the image as decorative.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Image(
                painter = painterResource(DrawableIds.getPbHeaderImage),
                contentDescription = null,
                modifier = Modifier.offset(y = DesignSystem.shapes.sizes.headerImageOffset),
                alignment = Alignment.BottomCenter
            )
        }
        GetPbTextInfo()
    }
}

/**
 * Draws one tip row with the icon followed by its text, spaced by itemSpacing, centred vertically
 * and padded by contentPadding on every side; both arguments are resource ids resolved here.
 */
@Composable
private fun showGetPbLifeHackView(
    @DrawableRes icon: Int,
    @StringRes text: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                all = DesignSystem.shapes.spacing.contentPadding
            ),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(icon), contentDescription = null)
        Text(
            text = stringResource(text),
            style = DesignSystem.typography.listItem
        )
    }
}

@Composable
private fun GetPbTextInfo() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Kept below the header image, which is offset over this block
            .zIndex(-1f)
            .background(
                color = DesignSystem.colors.surface.primary,
                shape = RoundedCornerShape(
                    topStart = DesignSystem.shapes.corners.container,
                    topEnd = DesignSystem.shapes.corners.container
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ResourceIds.getPbInfoTitle),
            modifier = Modifier.padding(
                top = DesignSystem.shapes.spacing.textPadding,
                bottom = DesignSystem.shapes.spacing.verticalPadding
            ),
            style = DesignSystem.typography.title
        )
        // textAlign centres each line of a multi-line description, while the title is centred only
        // by the column's horizontal alignment.
        Text(
            text = stringResource(ResourceIds.getPbInfoDescription),
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.textPadding),
            style = DesignSystem.typography.description,
            textAlign = TextAlign.Center
        )
        // The card uses the same surface colour as the block around it, so its 1.dp elevation
        // shadow is what sets it apart.
        Card(
            modifier = Modifier.padding(all = DesignSystem.shapes.spacing.contentPadding),
            shape = RoundedCornerShape(DesignSystem.shapes.corners.container),
            colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.surface.primary),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Dividers sit only between rows, giving three tips and two dividers.
                showGetPbLifeHackView(
                    icon = DrawableIds.lifeHackFirstIcon,
                    text = ResourceIds.lifeHackFirstText
                )
                HorizontalDivider()
                showGetPbLifeHackView(
                    icon = DrawableIds.lifeHackSecondIcon,
                    text = ResourceIds.lifeHackSecondText
                )
                HorizontalDivider()
                showGetPbLifeHackView(
                    icon = DrawableIds.lifeHackThirdIcon,
                    text = ResourceIds.lifeHackThirdText
                )
            }
        }
    }
}
