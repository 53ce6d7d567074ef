/*
 * Renders a scrollable offline-mode detail screen in Jetpack Compose with an illustration, the
 * state's trimmed identifier, two tappable cards for start and stop, four static notes and a back
 * button. OfflineModeDetailView reads only state.trimmedIdentifier and sends every user action
 * through the single onEvent callback, so its only local state is the scroll position. The two
 * private composables draw the cards and the notes, and each accepts an outer modifier that the
 * caller uses only for top spacing.
 */
package app.offline

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import modifier2.defaultClickable

@Composable
fun OfflineModeDetailView(
    state: OfflineModeDetailState,
    onEvent: (OfflineModeDetailEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered across recompositions and starting at offset 0, so the screen opens at the top
    // and keeps its scroll position while state changes.
    val scrollState = rememberScrollState(0)
    // Box stacks its children in declaration order, so the back button declared after the Column
    // is drawn above it at the top-start corner and does not scroll with it; systemBarsPadding
    // keeps both clear of the system bars.
    Box(
        modifier = modifier
            .background(DesignSystem.colors.background.screen)
            .systemBarsPadding()
            .fillMaxSize(),
    ) {
        // Padding comes after verticalScroll, so the horizontal inset applies to the content
        // inside the scrolling area rather than shrinking the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = DesignSystem.dimens.spacing.edge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the illustration as decorative, so accessibility
            // services skip it.
            Image(
                painter = painterResource(R.drawable.offline_mode_detail_illustration),
                contentDescription = null,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.illustrationTop),
            )

            // This is the only place the state is read; everything else on the screen comes from
            // static resources.
            Text(
                text = state.trimmedIdentifier,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.edge),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.headline,
            )

            // The trailing lambda fills the onClick parameter, so a tap emits OnStartClicked; the
            // block-sized top gap separates the cards from the headline, while the stop card below
            // uses the edge gap.
            OfflineModeDetailButton(
                title = stringResource(R.string.offline_mode_detail_start_title),
                subtitle = stringResource(R.string.offline_mode_detail_start_subtitle),
                iconRes = R.drawable.ic_offline_mode_start,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.block),
            ) {
                onEvent(OfflineModeDetailEvent.OnStartClicked)
            }

            OfflineModeDetailButton(
                title = stringResource(R.string.offline_mode_detail_stop_title),
                subtitle = stringResource(R.string.offline_mode_detail_stop_subtitle),
                iconRes = R.drawable.ic_offline_mode_stop,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.edge),
            ) {
                onEvent(OfflineModeDetailEvent.OnStopClicked)
            }

            // The notes have no click handling, and the four calls differ only in their string
            // resources.
            OfflineModeDetailNote(
                title = stringResource(R.string.offline_mode_detail_note_1_title),
                subtitle = stringResource(R.string.offline_mode_detail_note_1_subtitle),
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.block),
            )

            OfflineModeDetailNote(
                title = stringResource(R.string.offline_mode_detail_note_2_title),
                subtitle = stringResource(R.string.offline_mode_detail_note_2_subtitle),
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.block),
            )

            OfflineModeDetailNote(
                title = stringResource(R.string.offline_mode_detail_note_3_title),
                subtitle = stringResource(R.string.offline_mode_detail_note_3_subtitle),
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.block),
            )

            OfflineModeDetailNote(
                title = stringResource(R.string.offline_mode_detail_note_4_title),
                subtitle = stringResource(R.string.offline_mode_detail_note_4_subtitle),
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.block),
            )

            // Adds empty room after the last note so it can scroll clear of the bottom edge.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.sizes.bottomSpacer))
        }

        // Declared outside the scrolling Column, so it stays in place and emits OnBackPressed on
        // every tap.
        IconButton(
            onClick = { onEvent(OfflineModeDetailEvent.OnBackPressed) },
            modifier = Modifier.padding(start = DesignSystem.dimens.spacing.edge),
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}

/**
 * onClick is the last parameter so callers can pass it as a trailing lambda, as both calls above
 * do.
 */
@Composable
private fun OfflineModeDetailButton(
    title: String,
    subtitle: String,
    iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Order matters: clip precedes background and defaultClickable, so both the fill and the press
    // feedback take the card shape. Padding follows the click modifier, so the padded area is
    // clickable too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(DesignSystem.shapes.corners.card)
            .background(DesignSystem.colors.background.button)
            .defaultClickable(onClick = onClick)
            .padding(
                start = DesignSystem.dimens.spacing.edge,
                top = DesignSystem.dimens.spacing.inner,
                end = DesignSystem.dimens.spacing.edge,
                bottom = DesignSystem.dimens.spacing.edge,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the icon leaves over, so long titles wrap
        // instead of pushing the icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.buttonTitle,
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.textGap),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.buttonSubtitle,
            )
        }
        // Decorative icon at the trailing end; the inner start padding keeps it apart from the
        // wrapped text.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(start = DesignSystem.dimens.spacing.inner),
        )
    }
}

@Composable
private fun OfflineModeDetailNote(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    // Inside a vertical scroll the maximum height is unbounded, so fillMaxHeight on the stripe
    // would have no finite height to fill; IntrinsicSize.Min first measures the row at the text
    // column's minimum intrinsic height and gives the stripe that bound.
    Row(modifier = modifier.height(IntrinsicSize.Min)) {
        // Vertical accent stripe stretched to the height of the note text
        Box(
            modifier = Modifier
                .width(DesignSystem.dimens.sizes.noteStripeWidth)
                .fillMaxHeight()
                .clip(DesignSystem.shapes.stripe)
                .background(DesignSystem.colors.background.accent),
        )
        // weight(1f) lets the text take the width left after the fixed-width stripe, and the start
        // padding keeps it off the stripe.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = DesignSystem.dimens.spacing.inner),
        ) {
            Text(
                text = title,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.noteTitle,
            )
            // The subtitle uses the same textGap offset and secondary color as the button
            // subtitle, with a note-specific style.
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.textGap),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.noteSubtitle,
            )
        }
    }
}
