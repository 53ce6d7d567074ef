/*
 * Renders a screen for trying top bar variants. TopBarView picks one appbar builder from state.tab
 * and gives each one the same body, Content. Content draws chip rows for switching tab and size,
 * followed by filler text. All interaction leaves as TopBarEvent values through onEvent. Beyond
 * scroll positions the view keeps no state, so a new tab or size only appears once a new
 * TopBarState arrives.
 */
package topbar

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appbar.topBarWithActionButton
import appbar.topBarWithBack
import appbar.topBarWithLeadingIcon
import appbar.topBarWithTrailingIcon
import debugmenu.presentation.Chip
import app.config.DesignSystem
import presentation.TopBarEvent
import presentation.TopBarState
import androidx.compose.foundation.layout.systemBarsPadding

/**
 * The when covers every Tab entry, and every branch passes the same Content, so the chips stay
 * reachable whichever variant is shown.
 */
@Composable
fun TopBarView(
    state: TopBarState,
    onEvent: (TopBarEvent) -> Unit
) {
    // systemBarsPadding insets the whole column so the bar is not drawn under the status or
    // navigation bars.
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        when (state.tab) {
            // isLarge is computed the same way in every branch: it is true only for Size.Large,
            // and any other size gives the compact bar.
            TopBarState.Tab.BackAndAction -> topBarWithLeadingIcon(
                title = state.title,
                isLarge = state.size == TopBarState.Size.Large,
                onBack = { onEvent(TopBarEvent.BackPressed) },
                subtitle = stringResource(state.subtitleRes),
                onAction = { onEvent(TopBarEvent.ActionPressed) },
                content = { Content(state, onEvent) }
            )

            // Back gets no subtitle and no action callback, so BackPressed is the only event its
            // bar can send.
            TopBarState.Tab.Back -> topBarWithBack(
                title = state.title,
                isLarge = state.size == TopBarState.Size.Large,
                onBack = { onEvent(TopBarEvent.BackPressed) },
                content = { Content(state, onEvent) }
            )

            TopBarState.Tab.Action -> topBarWithActionButton(
                title = state.title,
                isLarge = state.size == TopBarState.Size.Large,
                subtitle = stringResource(state.subtitleRes),
                onAction = { onEvent(TopBarEvent.ActionPressed) },
                content = { Content(state, onEvent) }
            )

            // This branch passes iconRes as the icon and no onBack. A click on the icon sends
            // ActionPressed, the same event the action button sends in other variants.
            TopBarState.Tab.TrailingIcon -> topBarWithTrailingIcon(
                title = state.title,
                isLarge = state.size == TopBarState.Size.Large,
                icon = state.iconRes,
                onClick = { onEvent(TopBarEvent.ActionPressed) },
                content = { Content(state, onEvent) }
            )

            // This uses the same builder as TrailingIcon and adds onBack, so this variant can also
            // emit BackPressed.
            TopBarState.Tab.BackAndTrailingIcon -> topBarWithTrailingIcon(
                title = state.title,
                isLarge = state.size == TopBarState.Size.Large,
                onBack = { onEvent(TopBarEvent.BackPressed) },
                icon = state.iconRes,
                onClick = { onEvent(TopBarEvent.ActionPressed) },
                content = { Content(state, onEvent) }
            )
        }
    }
}

// Chip rows to switch the top bar variant and size, followed by filler items to scroll.
@Composable
private fun Content(
    state: TopBarState,
    onEvent: (TopBarEvent) -> Unit
) {
    // Each row gets its own rememberScrollState, so the two chip rows scroll independently and
    // keep their offsets across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(
                vertical = DesignSystem.dimens.spacing.verticalPadding,
                horizontal = DesignSystem.dimens.spacing.medium
            ),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemSpacing)
    ) {
        // There is one chip per Tab entry in declaration order, labelled with the enum name. The
        // chip equal to state.tab is selected, and tapping a chip sends TabSelected, so the
        // selection changes only after new state comes back.
        for (tab in TopBarState.Tab.entries) {
            Chip(
                text = tab.name,
                selected = state.tab == tab,
                onClick = { onEvent(TopBarEvent.TabSelected(tab)) }
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(
                vertical = DesignSystem.dimens.spacing.verticalPadding,
                horizontal = DesignSystem.dimens.spacing.medium
            ),
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemSpacing)
    ) {
        // Size chips send SubTabSelected, and the selected chip follows state.size.
        for (size in TopBarState.Size.entries) {
            Chip(
                text = size.name,
                selected = state.size == size,
                onClick = { onEvent(TopBarEvent.SubTabSelected(size)) }
            )
        }
    }

    // The loop adds 30 text lines, each followed by a small spacer, which makes 60 children after
    // the two chip rows.
    repeat(30) {
        Text(
            text = "Content for scrolling",
            modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.medium),
            style = DesignSystem.typography.body,
        )
        Spacer(Modifier.height(DesignSystem.dimens.spacing.small))
    }
}
