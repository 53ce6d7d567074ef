/*
 * Renders the color tokens debug screen: a header with title, group chips and back button above a
 * scrolling list of the selected group's samples. Back and chip taps leave only as
 * ColorTokensEvent values through onEvent. The list shown is chosen solely by matching
 * state.selectedGroup against ColorTokenGroup labels. Solid samples go through drawItemColor, and
 * only the gradients group uses drawItemGradient.
 */
package app.design.colors

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.debugmenu.colortokens.ColorTokensEvent
import app.debugmenu.colortokens.ColorTokensState
import app.debugmenu.DesignSystemView
import app.resources2.ResourceIds

/**
 * View for color tokens screen
 */
@Composable
internal fun ColorTokensView(
    modifier: Modifier = Modifier,
    state: ColorTokensState,
    onEvent: (ColorTokensEvent) -> Unit,
) {

    // The background and system bar padding wrap both header and list, so the whole screen sits
    // inside the insets.
    Column(
        modifier = modifier
            .background(DesignSystem.colors.background.screen)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        // A chip tap is sent as NameInput with the tapped chip; this view never changes the
        // selection itself and only redraws once a new state arrives with an updated
        // selectedGroup.
        DesignSystemView(
            title = stringResource(ResourceIds.color_tokens_title),
            chips = state.groups,
            selectedChip = state.selectedGroup,
            onBackClick = { onEvent(ColorTokensEvent.Back) },
            onChipClick = { onEvent(ColorTokensEvent.NameInput(it)) }
        )
        // The list receives the whole state but reads only selectedGroup from it.
        ColorTokensComponent(
            state = state
        )
    }
}

@Composable
private fun ColorTokensComponent(
    modifier: Modifier = Modifier,
    state: ColorTokensState
) {
    // The scroll state is not keyed on the group, so switching groups keeps the current offset,
    // clamped to the new content height, instead of returning to the top.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .padding(
                horizontal = DesignSystem.dimens.spacing.medium,
                vertical = DesignSystem.dimens.spacing.small,
            )
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.extraSmall),
    ) {
        // selectedGroup is a plain string that serves both as the heading text and as the key
        // compared with each group label.
        val selectedGroup = state.selectedGroup
        Text(
            text = selectedGroup,
            style = DesignSystem.typography.title,
        )
        // Matching is by label text: for example a selected value of "Progress bar" draws
        // progressBarTokens. There is no else branch, so a value matching no label shows only the
        // heading with no samples, and two groups sharing a label would always take the first
        // matching branch.
        when (selectedGroup) {
            ColorTokenGroup.BACKGROUND.label -> {
                for (item in backgroundTokens) {
                    drawItemColor(
                        token = item,
                    )
                }
            }

            ColorTokenGroup.BUTTONS.label -> for (item in buttonTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.COMMERCE.label -> for (item in commerceTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.TOASTS.label -> for (item in toastTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.TEXT.label -> for (item in textTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.ICONS.label -> for (item in iconTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.DIVIDER.label -> for (item in dividerTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.ACCENTS.label -> for (item in accentTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.DRAGGER.label -> for (item in draggerTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.PROGRESS_BAR.label -> for (item in progressBarTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.PINS.label -> for (item in pinTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.ZONES.label -> for (item in zonesTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.BATTERY.label -> for (item in batteryTokens) {
                drawItemColor(
                    token = item,
                )
            }

            ColorTokenGroup.TARIFF.label -> for (item in tariffTokens) {
                drawItemColor(
                    token = item,
                )
            }

            // Gradients is the only group whose entries are passed to drawItemGradient instead of
            // drawItemColor.
            ColorTokenGroup.GRADIENTS.label -> for (item in gradientTokens) {
                drawItemGradient(
                    gradient = item,
                )
            }

        }
    }
}
