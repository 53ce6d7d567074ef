/*
 * Draws the frozen sheet content as a centred column. It shows an image, a title and a subtitle,
 * then a divider, a primary button and a secondary button. The view keeps no state of its own.
 * Each button reports its click only through onEvent, sending the AppColors value OnBonusesClick
 * or OnSecondaryClick, and leaves what happens next to the caller.
 */
package welsavel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import frozenstate.AppColors
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopPart
import app.ui.topbar.TitleLevel
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import app.config.DesignSystem

/**
 * The modifier applies only to the outer column, while inner elements build their own from
 * Modifier.
 */
@Composable
fun FrozenBottomSheetView(
    modifier: Modifier = Modifier,
    onEvent: (AppColors) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().statusBarsPadding().navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The large square image comes first, followed by a Title0 title and a subtitle, with both
        // texts taken from string resources.
        CenteredMessage(
            topPart = TopPart.Image(
                type = TopPart.ImageShape.Square,
                size = TopPart.ImageSize.Large,
                imageId = DrawableIds.frozenSheetImage
            ),
            title = stringResource(ResourceIds.frozenSheetTitle),
            titleLevel = TitleLevel.Title0,
            subtitle = stringResource(ResourceIds.frozenSheetSubtitle)
        )
        // The divider has section spacing above it and content padding below it, which separates
        // the message from the buttons.
        HorizontalDivider(
            modifier = Modifier.padding(
                top = DesignSystem.shapes.spacing.sectionSpacing,
                bottom = DesignSystem.shapes.spacing.contentPadding
            )
        )
        // This button fills the width minus content padding on each side and sends OnBonusesClick.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
            text = stringResource(ResourceIds.frozenSheetPrimaryButton),
            onClick = { onEvent(AppColors.OnBonusesClick) }
        )
        // The two padding calls add up, giving item spacing above and below plus content padding
        // on the sides. This button sends OnSecondaryClick.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.shapes.spacing.itemSpacing)
                .padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
            text = stringResource(ResourceIds.frozenSheetSecondaryButton),
            onClick = { onEvent(AppColors.OnSecondaryClick) }
        )
    }
}
