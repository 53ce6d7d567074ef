/*
 * Draws the pop-up demo screen as a stateless composable: every control reads PopUpState and
 * reports changes only as PopUpEvent values through onEvent, leaving state changes to the caller.
 * A scrolling settings column under a top bar picks the dialog's title style and toggles its
 * subtitle, custom icon and secondary button. A centered button requests the dialog. A fading
 * PopUpDialog, built from the current state, appears while isShowPopUpDialog is true, and every
 * dialog button and its trailing callback send the same close event.
 */
package popup.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithSubtitle
import debugmenu.presentation.Chip
import popup.PopUpEvent
import popup.PopUpState
import ui.button.BaseButton
import ui.button.PopUpDialog
import ui.button.TitleStyle
import ui.cell.Cell
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
fun PopUpView(
    state: PopUpState,
    onEvent: (PopUpEvent) -> Unit
) {
    // One scroll state is shared by the content column and the top bar's scrollOffset lambda, so
    // the bar can follow how far the content has scrolled. It is remembered so the position
    // survives recomposition.
    val scrollState = rememberScrollState()
    // Box stacks children in declaration order. The centered button draws over the settings, and
    // the dialog, declared last, draws over both.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // scrollOffset is passed as a lambda, so scrollState.value is read when the top bar
        // invokes it, not during this composition.
        topBarWithSubtitle(
            title = stringResource(ResourceIds.pop_up_screen_title),
            true,
            onBackClick = { onEvent(PopUpEvent.OnBackClick) },
            scrollOffset = {
                scrollState.value
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .background(DesignSystem.colors.background.screen)
                    .navigationBarsPadding()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = DesignSystem.shapes.spacing.screenPadding,
                            vertical = DesignSystem.shapes.spacing.verticalPadding
                        ),
                    horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.itemSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = "Title size:")
                    // There is one chip per TitleStyle entry, labelled with its enum name. Only
                    // the chip equal to state.titleSize shows as selected, and a click sends that
                    // entry rather than toggling it.
                    TitleStyle.entries.forEach {
                        Chip(
                            text = it.name,
                            selected = state.titleSize == it,
                            onClick = { onEvent(PopUpEvent.OnTitleSizeChange(it)) }
                        )
                    }
                }
                Spacer(Modifier.height(DesignSystem.shapes.spacing.screenPadding))
                // Each toggle only emits the new checked value. The switch changes only after the
                // caller updates the state and this view recomposes.
                Cell(
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.screenPadding),
                    mainPart = MainPart.SimpleText(text = "Enable subtitle"),
                    rightPart = RightPart.Toggle(
                        isSelected = state.isSubtitleEnabled,
                        onCheckedChange = { onEvent(PopUpEvent.OnSubtitleChange(it)) }
                    )
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.screenPadding))
                Cell(
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.screenPadding),
                    mainPart = MainPart.SimpleText(text = "Enable custom icon"),
                    rightPart = RightPart.Toggle(
                        isSelected = state.isCustomIconEnabled,
                        onCheckedChange = { onEvent(PopUpEvent.OnCustomIconChange(it)) }
                    )
                )
                Spacer(Modifier.height(DesignSystem.shapes.spacing.screenPadding))
                Cell(
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.screenPadding),
                    mainPart = MainPart.SimpleText(text = "Enable secondary button"),
                    rightPart = RightPart.Toggle(
                        isSelected = state.isSecondaryButtonEnabled,
                        onCheckedChange = { onEvent(PopUpEvent.OnSecondaryButtonChange(it)) }
                    )
                )
            }
        }
        // This column is aligned to the center of the whole Box and sits outside the scrolling
        // column, so the open button stays put while the settings scroll beneath it.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .navigationBarsPadding()
        ) {
            PrimaryButton(
                modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.screenPadding),
                text = "Open pop up",
                state = ButtonState2.DEFAULT,
                onClick = {
                    onEvent(PopUpEvent.OnPrimaryButtonClick)
                }
            )
        }
        // With the subtitle toggle off, the dialog gets an empty message instead of the subtitle
        // resource.
        val subtitle = if (state.isSubtitleEnabled) stringResource(ResourceIds.pop_up_subtitle) else ""
        // The primary button comes first and the secondary second. With the toggle off, the list
        // holds only the primary button. Both buttons send OnCloseButtonClick, so the view cannot
        // tell which one was pressed.
        val buttons = if (state.isSecondaryButtonEnabled) {
            listOf(
                BaseButton.PrimaryButton(
                    text = stringResource(ResourceIds.pop_up_primary_button),
                    onClick = {
                        onEvent(PopUpEvent.OnCloseButtonClick)
                    }
                ),
                BaseButton.SecondaryButton(
                    text = stringResource(ResourceIds.pop_up_secondary_button),
                    onClick = {
                        onEvent(PopUpEvent.OnCloseButtonClick)
                    }
                )
            )
        } else {
            listOf(
                BaseButton.PrimaryButton(
                    text = stringResource(ResourceIds.pop_up_primary_button),
                    onClick = {
                        onEvent(PopUpEvent.OnCloseButtonClick)
                    }
                )
            )
        }
        // Both transitions use default tween timing. The dialog stays composed while it fades out
        // and leaves composition once hidden.
        AnimatedVisibility(
            visible = state.isShowPopUpDialog,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween())
        ) {
            // Title style, message, icon and buttons are rebuilt from the current state on every
            // recomposition, so changing a setting while the dialog is visible changes the dialog
            // at once.
            PopUpDialog(
                title = stringResource(ResourceIds.pop_up_title),
                titleStyle = state.titleSize,
                message = subtitle,
                icon = state.popUpIconState,
                buttons = buttons,
            ) {
                // The trailing callback sends the same close event as the buttons, so every way of
                // leaving the dialog reaches one handler.
                onEvent(PopUpEvent.OnCloseButtonClick)
            }
        }
    }
}
