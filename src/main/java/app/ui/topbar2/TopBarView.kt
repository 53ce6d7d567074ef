/*
 * Draws a horizontally scrollable row of rounded chips under the status bar. There is one chip per
 * entry in state.emojis, shown only when the list has at least two entries, plus an optional
 * take-more-rent chip. A chip counts as selected when its activityId equals
 * state.selectedActivityId. Only the selected chip shows its label and border. Taps are passed to
 * the caller as UiEvent values.
 */
package app.ui.topbar2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import obdetor.contract.UiEvent
import modifiers.cardShadow
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ride.state.TopBarState
import textstyles.subTitleStyle
import app.config.DesignSystem

/**
 * Padding comes first in the modifier chain, so the gaps between chips sit outside the shadow, the
 * clip, the background and the click area.
 */
@Composable
private fun EmojiItem(
    iconId: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(DesignSystem.dimens.radius.medium)
    val modifier = Modifier
        .padding(
            end = DesignSystem.dimens.paddings.extraLarge,
            top = DesignSystem.dimens.paddings.extraLarge,
            bottom = DesignSystem.dimens.paddings.extraSmall
        )
        .cardShadow(shape)
        .clip(shape)
        .height(DesignSystem.dimens.sizes.large)
        .background(DesignSystem.colors.background.secondary)
        .clickable(onClick = onClick)

    // The 2dp accent border uses the chip's own shape, so it follows the rounded corners.
    Row(
        modifier = if (selected) modifier.border(2.dp, DesignSystem.colors.accent.primary, shape) else modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(14.dp))
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        // A blank label drops both the text and its 8dp gap, which leaves an unselected chip as
        // the icon with 14dp on each side.
        if (text.isNotBlank()) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                style = subTitleStyle(),
            )
        }
        Spacer(modifier = Modifier.width(14.dp))
    }
}


@Composable
fun TopBarView(
    state: TopBarState,
    onEvent: (UiEvent)->Unit,
) {

    // The remembered scroll state keeps the scroll position across recompositions when the chips
    // are wider than the screen.
    Row(
        Modifier
            .horizontalScroll(rememberScrollState())
            .statusBarsPadding(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // پدینگ چپ مقابل
        Spacer(modifier = Modifier.width(DesignSystem.dimens.sizes.small))
        // With one activity, or none, no activity chips appear. In that case the row holds only
        // the take-more chip, if it is allowed.
        if (state.emojis.size > 1) {
            // The event carries the chip's position in the emojis list, not its activityId.
            state.emojis.forEachIndexed { index, s ->
                val  selected = (state.selectedActivityId == s.activityId)
                // The label string is resolved only for the selected chip. Every other chip gets
                // an empty string, which hides its label.
                val text = if (selected) stringResource(s.textId) else ""
                EmojiItem(s.iconId, text, onClick = {
                    onEvent(UiEvent.OnPageChangeByIndex(index))
                }, selected = selected)
            }
        }

        // This chip is never marked selected, but it always shows its label.
        if (state.isAllowTakeMore){
            EmojiItem(
                iconId = DrawableIds.takeMoreRent,
                text = stringResource(id = ResourceIds.takeMoreRent),
                selected = false,
                onClick = {
                    onEvent(UiEvent.OnTakeMoreRentClick)
                })
        }

        // پدینگ چپ مقابل
        Spacer(modifier = Modifier.width(DesignSystem.dimens.sizes.small))

    }
}
