/*
 * Lays out the onboarding sheet as a scrollable block with an illustration, a title, a subtitle
 * and a card of four icon-and-text rows, with a full-width button below it. The button only
 * reports OnDoneClicked through onEvent, and the handler of that event decides what happens next.
 * textRow builds each card row from a drawable resource, a string resource and a bottom gap.
 */
package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.widgets.buttons.PrimaryButton

@Composable
fun onboardingView(state: OnboardingState, onEvent: (OnboardingEvent) -> Unit) {
    // Height is set to the content's minimum intrinsic height rather than to all the space the
    // sheet offers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            // lets the hosting bottom sheet react to the inner scroll
            .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this scrolling block the height left after the button is measured, so
        // the button stays below it while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            // Padding comes after size, so it sits inside the fixed illustration box. The drawn
            // image is shorter than illustrationHeight by spacing.medium at the top and again at
            // the bottom. A null contentDescription marks it as decorative for accessibility
            // services.
            Image(
                painter = painterResource(R.drawable.on_boarding_snow_scooter),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        DesignSystem.dimensions.sizes.illustrationWidth,
                        DesignSystem.dimensions.sizes.illustrationHeight,
                    )
                    .padding(
                        vertical = DesignSystem.dimensions.spacing.medium,
                    ),
            )
            Text(
                text = stringResource(R.string.on_boarding_snow_scooter_title),
                modifier = Modifier
                    .padding(
                        vertical = DesignSystem.dimensions.spacing.small,
                    ),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title,
            )
            // The two padding calls add up to small vertical spacing plus large horizontal
            // spacing, so the subtitle is narrower than the title.
            Text(
                text = stringResource(R.string.on_boarding_snow_scooter_subtitle),
                modifier = Modifier
                    .padding(
                        vertical = DesignSystem.dimensions.spacing.small,
                    )
                    .padding(
                        horizontal = DesignSystem.dimensions.spacing.large,
                    ),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body,
            )
            // Modifier order matters here. The first padding acts as an outer margin, the rounded
            // secondary background then fills the width that remains, and the last padding insets
            // the rows inside that background.
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = DesignSystem.dimensions.spacing.regular,
                        vertical = DesignSystem.dimensions.spacing.medium,
                    )
                    .fillMaxWidth()
                    .background(DesignSystem.colors.background.secondary, DesignSystem.shapes.rounded.medium)
                    .padding(DesignSystem.dimensions.spacing.regular),
            ) {
                // Each row except the last passes extraSmall as its bottom gap, which spaces the
                // rows evenly inside the card.
                textRow(
                    iconId = DesignSystem.icons.outline.size24.schedule,
                    textId = R.string.on_boarding_snow_scooter_1,
                    bottomPadding = DesignSystem.dimensions.spacing.extraSmall,
                )
                textRow(
                    iconId = DesignSystem.icons.outline.size24.voice,
                    textId = R.string.on_boarding_snow_scooter_2,
                    bottomPadding = DesignSystem.dimensions.spacing.extraSmall,
                )
                textRow(
                    iconId = DesignSystem.icons.outline.size24.batteryAlert,
                    textId = R.string.on_boarding_snow_scooter_3,
                    bottomPadding = DesignSystem.dimensions.spacing.extraSmall,
                )
                // The last row passes 0.dp, so only the card's inner padding sets the space below
                // it.
                textRow(
                    iconId = DesignSystem.icons.outline.size24.handshake,
                    textId = R.string.on_boarding_snow_scooter_4,
                    bottomPadding = 0.dp,
                )
            }
        }
        // The button sits outside the weighted scroll column, so it never scrolls away.
        // fillMaxWidth comes after both paddings, so the button's width is the parent's width
        // minus regular spacing on each side.
        PrimaryButton(
            text = stringResource(R.string.on_boarding_snow_scooter_button),
            onClick = {
                onEvent(OnboardingEvent.OnDoneClicked)
            },
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimensions.spacing.regular,
                )
                .padding(
                    bottom = DesignSystem.dimensions.spacing.extraLarge,
                )
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
        )
    }
}

/**
 * Builds one card row from a tinted decorative icon and its text, centered vertically, with a gap
 * below that the caller chooses.
 */
@Composable
private fun textRow(@DrawableRes iconId: Int, @StringRes textId: Int, bottomPadding: Dp) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = bottomPadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Here padding comes before size, the reverse of the illustration. The icon keeps its full
        // iconSize and the end spacing is added outside it. The tint recolors the drawable with
        // the primary icon color.
        Image(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = DesignSystem.dimensions.spacing.medium,
                )
                .size(DesignSystem.dimensions.sizes.iconSize),
            colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
        )
        Text(
            text = stringResource(textId),
            style = DesignSystem.typography.body,
        )
    }
}
