/*
 * Renders a debug catalogue of icons, one group at a time. A horizontally scrolling row of chips
 * lists every IconGroup entry and reports taps as OnGroupSelect events. The view keeps no
 * selection of its own: it reads state.currentGroup, so a chip looks selected only after the state
 * changes. AnimatedContent cross-fades to the icon list for that group, and IconItemView draws
 * each icon's image above its name on a rounded card.
 */
package ui.icons

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import app.config.DesignSystem
import app.icons.DebugMenuEvent
import app.icons.IconsState
import app.icons.IconsState.IconGroup
import app.icons.IconsState.IconItem
import app.resources2.ResourceIds
import app.ui.topbar.TopBarContainer
import debugmenu.presentation.Chip

@Composable
fun IconsView(
    state: IconsState,
    onEvent: (DebugMenuEvent) -> Unit,
) {
    // The unnamed second argument is passed by position, and back clicks are reported as
    // DebugMenuEvent.OnBackClick instead of being handled here.
    TopBarContainer(
        title = stringResource(ResourceIds.iconsTitle),
        true,
        onBackClick = { onEvent(DebugMenuEvent.OnBackClick) },
    ) {
        // Chip order follows the enum's declaration order, so reordering IconGroup entries
        // reorders the chips.
        val groups = IconGroup.entries
        val currentGroup = state.currentGroup

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.compactPadding)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.chipGap),
        ) {
            // Edge spacers keep the first and last chip off the screen border while scrolling.
            Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.screenPadding))

            // Only the chip equal to state.currentGroup is marked selected, and a tap emits an
            // event rather than changing the selection locally.
            groups.forEach { group ->
                Chip(
                    text = group.name,
                    selected = currentGroup == group,
                    onClick = { onEvent(DebugMenuEvent.OnGroupSelect(group)) },
                )
            }

            Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.screenPadding))
        }

        // Keyed on currentGroup, so switching groups fades the old list out while the new one
        // fades in. The list is chosen from the lambda parameter rather than currentGroup, so the
        // outgoing content keeps showing its own group's icons during the fade.
        AnimatedContent(
            targetState = currentGroup,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            content = {
                val icons = when (it) {
                    // The when has no else branch, so adding an IconGroup entry fails to compile
                    // until it is mapped to one of the state's lists here.
                    IconGroup.BasicOutlined -> state.basicOutlinedIcons
                    IconGroup.BasicFilled -> state.basicFilledIcons
                    IconGroup.Promo -> state.promoIcons
                    IconGroup.Squircle -> state.squircleIcons
                    IconGroup.Payments -> state.paymentsIcons
                    IconGroup.Banks -> state.banksIcons
                    IconGroup.Subscriptions -> state.subscriptionsIcons
                    IconGroup.Partners -> state.partnersIcons
                    IconGroup.Logo -> state.logoIcons
                    IconGroup.Tag -> state.tagIcons
                    IconGroup.BasicMts -> state.basicMts
                    IconGroup.Circle -> state.circleIcons
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = DesignSystem.dimens.spacing.screenPadding)
                        .safeDrawingPadding(),
                    verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemPadding),
                ) {
                    // Every item of the selected group is composed at once, in the order the
                    // state's list holds them.
                    icons.forEach { icon ->
                        IconItemView(item = icon)
                    }
                }
            },
        )
    }
}

/**
 * Each icon sits on a rounded card with the secondary background, centered above its name; the
 * primary background behind the image marks the drawable's bounds against the card.
 */
@Composable
private fun IconItemView(item: IconItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(DesignSystem.dimens.radius.medium),
            )
            .padding(DesignSystem.dimens.spacing.itemPadding),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.compactPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image has no content description, so the name text below is its only label.
        Image(
            modifier = Modifier.background(DesignSystem.colors.background.primary),
            painter = painterResource(item.resId),
            contentDescription = null,
        )

        Text(
            text = item.name,
            style = DesignSystem.typography.body,
        )
    }
}
