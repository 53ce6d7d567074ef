/*
 * Renders a bottom-sheet style column with an image, a centered title, a secondary body text and,
 * below them, a card showing how many trips remain. CyvoToSheetContent reads only the title and
 * body ids from CyvoToState and passes the whole state to TripsCounter, which reads the two trip
 * counts. Each composable returns before emitting anything when a value it needs is null, so a
 * partly filled state yields a shorter sheet or nothing at all.
 */
package cyvoto

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import theme.components.DefaultLinearProgressBar
import app.resources2.DrawableIds
import resources.PluralIds
import modifier2.ShadowType
import modifier2.shadow

@Composable
fun CyvoToSheetContent(state: CyvoToState) {
    // If either the title or the body id is null, the whole sheet emits nothing, not even the
    // image.
    val titleResId = state.titleResId ?: return
    val bodyResId = state.bodyResId ?: return

    // animateContentSize lets the column animate when its height changes, for example when the
    // trips card appears or disappears.
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .background(DesignSystem.colors.background.surface),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Passing null as the content description makes the image decorative, so accessibility
        // services skip it.
        Image(
            painterResource(DrawableIds.cyvoToImage),
            null
        )

        Text(
            stringResource(titleResId),
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )

        // The body has no bottom padding, so the gap below it comes from the card's top padding or
        // the closing spacer.
        Text(
            stringResource(bodyResId),
            Modifier
                .padding(
                    start = DesignSystem.dimens.spacing.large,
                    top = DesignSystem.dimens.spacing.small,
                    end = DesignSystem.dimens.spacing.large
                ),
            textAlign = TextAlign.Center,
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body
        )

        // This may emit nothing, and the spacer below still keeps a bottom gap in either case.
        TripsCounter(state)

        Spacer(Modifier.size(DesignSystem.dimens.spacing.medium))
    }
}

// Card with the remaining trips text and a progress bar of used trips.
@Composable
private fun TripsCounter(state: CyvoToState) {
    // Both counts must be present, or the card is left out entirely.
    val remained = state.tripsRemainedCount ?: return
    val maxCount = state.tripsMaxCount ?: return

    Column(
        Modifier
            .padding(
                start = DesignSystem.dimens.spacing.medium,
                top = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.medium
            )
            .shadow(DesignSystem.shapes.rounded.medium, ShadowType.Card)
            .clip(DesignSystem.shapes.rounded.medium)
            .background(DesignSystem.colors.background.surface)
            .fillMaxWidth()
    ) {
        // The first remained picks the plural form and the second fills the number into the text.
        Text(
            pluralStringResource(PluralIds.tripsRemained, remained, remained),
            Modifier
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    top = DesignSystem.dimens.spacing.small,
                    end = DesignSystem.dimens.spacing.medium
                ),
            textAlign = TextAlign.Start,
            style = DesignSystem.typography.caption
        )

        // The filled amount is maxCount - remained out of maxCount, so with a maximum of 10 and 3
        // remaining, 7 of 10 is filled.
        DefaultLinearProgressBar(
            Modifier
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    top = DesignSystem.dimens.spacing.small,
                    end = DesignSystem.dimens.spacing.medium,
                    bottom = DesignSystem.dimens.spacing.medium
                ),
            DesignSystem.dimens.sizes.progressHeight,
            maxCount - remained,
            maxCount,
            DesignSystem.dimens.spacing.extraSmall,
            fillColor = DesignSystem.colors.accent.primary,
            trackColor = DesignSystem.colors.background.surfaceVariant
        )
    }
}
