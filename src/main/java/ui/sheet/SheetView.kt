/*
 * Builds a settings screen for a sheet: a scrolling column of chips, a slider and toggles that
 * show the given SheetState and report each change as a SheetAction through onEvent, plus two
 * buttons pinned to the bottom that ask for a sheet to be opened. The view keeps no sheet settings
 * of its own, so a control only changes on screen once the caller passes in a new SheetState. The
 * pinned button column measures itself after layout and stores its height locally. The scrolling
 * content reads that height through a lambda and ends with a spacer of the same size, so its last
 * rows can scroll clear of the buttons.
 */
package ui.sheet

import androidx.compose.foundation.ScrollState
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
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.config.DesignSystem
import app.sheet2.SheetAction
import app.sheet2.SheetState
import app.ui.topbar.topBarWithSubtitle
import debugmenu.presentation.Chip
import ui.cell.Cell
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

/**
 * Stacks the top bar with its content and the button column in one Box. The button column is the
 * later child, so it is drawn on top of the content and covers the bottom of it.
 */
@Composable
fun SheetView(
    state: SheetState,
    onEvent: (SheetAction) -> Unit
) {
    // One scroll state is shared by the top bar's scrollOffset and the content's verticalScroll,
    // so the top bar sees how far the content has moved.
    val scrollState = rememberScrollState()
    // Height of the bottom button block in dp, reserved at the end of the scrolling content
    var peekHeight by remember {
        // Starts at zero, so the first frame has no reserved space at the end of the content. The
        // space appears once the button column has been measured and this value is written.
        mutableFloatStateOf(0f)
    }
    // Captured here because the layout callback below needs it to turn a measured pixel size into
    // dp.
    val density = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // scrollOffset is passed as a lambda, so scrollState.value is read only when the top bar
        // calls it, not while this function composes.
        topBarWithSubtitle(
            title = stringResource(R.string.sheet_title),
            isBackVisible = true,
            onBackClick = { onEvent(SheetAction.OnBackClick) },
            scrollOffset = { scrollState.value },
        ) {
            // The height is passed as a lambda, so the state is read inside SheetContent when it
            // is invoked there, not while SheetView composes.
            SheetContent(
                scrollState,
                state,
                onEvent,
                { peekHeight }
            )
        }

        // onGloballyPositioned sits before navigationBarsPadding in the chain, so the measured
        // size includes the navigation bar inset as well as the buttons and the spacer between
        // them.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .onGloballyPositioned {
                    // Runs after layout and stores the dp value as a plain Float. For example, a
                    // 300 px tall column at density 2.0 is stored as 150f.
                    peekHeight = with(density) { it.size.height.toDp().value }
                }
                .navigationBarsPadding()
        ) {
            // Tapping only emits OnPrimaryButtonClick. Opening the modal sheet is left to whoever
            // handles the action.
            PrimaryButton(
                modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
                text = "Open modal sheet",
                state = ButtonState2.DEFAULT,
                onClick = {
                    onEvent(SheetAction.OnPrimaryButtonClick)
                },
            )
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
            SecondaryButton(
                modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
                text = "Open sheet",
                state = ButtonState2.DEFAULT,
                onClick = {
                    onEvent(SheetAction.OnSecondaryButtonClick)
                },
            )
        }
    }
}


/**
 * Lays out the settings controls in one scrolling column. Each control reads a field of state and
 * turns user input into exactly one SheetAction.
 */
@Composable
private fun SheetContent(
    scrollState: ScrollState,
    state: SheetState,
    onEvent: (SheetAction) -> Unit,
    peekHeight: () -> Float
) {
    // navigationBarsPadding is applied inside verticalScroll, so the inset padding becomes part of
    // the scrollable content instead of shrinking the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(DesignSystem.colors.background.primary)
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.medium,
                    vertical = DesignSystem.shapes.spacing.small
                ),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.extraSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Content size:")
            // One chip per SheetSize entry, in declaration order, and only the entry equal to
            // state.sheetSize shows as checked. Clicking the chip that is already checked still
            // emits OnSheetSizeChange.
            SheetState.SheetSize.entries.forEach {
                Chip(
                    title = it.name,
                    checked = state.sheetSize == it,
                    onClick = {
                        onEvent(SheetAction.OnSheetSizeChange(it))
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.medium,
                    vertical = DesignSystem.shapes.spacing.small
                ),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.extraSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Background:")
            // Same pattern as the size row, matched against state.background.
            SheetState.SheetBackground.entries.forEach {
                Chip(
                    title = it.name,
                    checked = state.background == it,
                    onClick = {
                        onEvent(SheetAction.OnBackgroundChange(it))
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // Shows the stored integer, not the slider's fractional position during a drag.
        Text(
            "Peek height: ${state.peekHeight} pixels",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.medium)
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
        // The slider works on Floats over 400 to 800 with no steps, and each change is truncated
        // toward zero by toInt. For example, dragging to 512.7 emits a height of 512. While
        // collapsedSkipped is true the slider is disabled, but the last value stays on display.
        Slider(
            value = state.peekHeight.toFloat(),
            onValueChange = { onEvent(SheetAction.OnPeekHeightChange(height = it.toInt())) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.medium),
            enabled = !state.collapsedSkipped,
            valueRange = 400f..800f,
            colors = SliderDefaults.colors(
                thumbColor = DesignSystem.colors.controls.primary.enabled,
                activeTickColor = DesignSystem.colors.text.accent,
                inactiveTrackColor = DesignSystem.colors.controls.secondary.enabled
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // Each toggle below emits the new checked value as its own action. None of them changes
        // another setting directly.
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Enable bottom content"),
            rightPart = RightPart.Toggle(
                isSelected = state.bottomContentEnabled,
                onCheckedChange = {
                    onEvent(SheetAction.OnBottomContentStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Skip collapsed"),
            rightPart = RightPart.Toggle(
                isSelected = state.collapsedSkipped,
                onCheckedChange = {
                    onEvent(SheetAction.OnSkipCollapsedStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Closable"),
            rightPart = RightPart.Toggle(
                isSelected = state.closable,
                onCheckedChange = {
                    onEvent(SheetAction.OnClosableStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // While closable is false this toggle is locked and shown off, whatever closeButtonVisible
        // holds. The stored flag is left as it is, so turning closable back on shows its earlier
        // value again.
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Close button visible"),
            rightPart = RightPart.Toggle(
                isLocked = !state.closable,
                isSelected = state.closeButtonVisible && state.closable,
                onCheckedChange = {
                    onEvent(SheetAction.OnCloseButtonStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // Follows the same closable gating as the close button toggle, this time for
        // draggerVisible.
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Dragger visible"),
            rightPart = RightPart.Toggle(
                isLocked = !state.closable,
                isSelected = state.draggerVisible && state.closable,
                onCheckedChange = {
                    onEvent(SheetAction.OnDraggerStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Full screen"),
            rightPart = RightPart.Toggle(
                isSelected = state.fullScreen,
                onCheckedChange = {
                    onEvent(SheetAction.OnFullScreenStateChange(it))
                },
            )
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        Cell(
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            mainPart = MainPart.SimpleText("Top content"),
            rightPart = RightPart.Toggle(
                isSelected = state.topContentVisible,
                onCheckedChange = {
                    onEvent(SheetAction.OnTopContentStateChange(it))
                },
            )
        )
        // Invoking the lambda here reads the measured button block height, in dp, so the last cell
        // can scroll above the overlaid buttons. The height is zero until the button column has
        // first been laid out.
        Spacer(modifier = Modifier.height(peekHeight().dp))
    }
}
