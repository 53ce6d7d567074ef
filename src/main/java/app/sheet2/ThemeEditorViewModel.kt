/*
 * Holds bottom-sheet settings in SheetState and turns each user action into either a state update
 * or a one-off command. onEvent routes every SheetAction to a private helper. Value and toggle
 * changes copy the current state with one field replaced. The two button actions read the whole
 * state and emit ShowModalSheet or ShowSheet carrying every field plus a brush resolved from the
 * background choice, while back emits BackToComponents.
 */
package app.sheet2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.lifecycle.viewModelScope
import app.config.DesignSystem
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * Starts from a default SheetState(), and every later state comes from it through the copy calls
 * in the helpers below.
 */
class ThemeEditorViewModel :
    BaseViewModel<SheetState, SheetCommand, SheetAction>(
        initialState = SheetState()
    ) {

    // PRIVATE METHODS
    private fun setColorMode(sheetBackground: SheetState.SheetBackground) {
        // Each helper launches on viewModelScope, so the update runs asynchronously after onEvent
        // returns and is cancelled together with the ViewModel.
        viewModelScope.launch {
            updateState {
                // The background is never sent in a command directly; resolveBrush turns it into a
                // Brush when a button is pressed.
                copy(background =  sheetBackground)
            }
        }
    }

    private fun setAnimated(animated: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(bottomContentEnabled =  animated)
            }
        }
    }

    private fun setDithered(dithered: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(closable =  dithered)
            }
        }
    }

    private fun setBlurred(blurred: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(closeButtonVisible =  blurred)
            }
        }
    }

    private fun setTiled(tiled: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(draggerVisible =  tiled)
            }
        }
    }

    private fun setSmoothed(smoothed: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(fullScreen =  smoothed)
            }
        }
    }

    private fun setOpacity(opacity: Int) {
        viewModelScope.launch {
            updateState {
                // The Int is stored in peekHeight unchanged, with no range check here, so any
                // value from OnPeekHeightChange passes through, e.g. height 120 gives peekHeight
                // 120.
                copy(peekHeight =  opacity)
            }
        }
    }


    private fun saveSolidPalette() {
        viewModelScope.launch {
            // Read once, so the listed fields come from one snapshot; resolveBrush reads
            // state.value on its own.
            val current = state.value
            // Arguments are positional, so their order must match the command's parameters;
            // several neighbours are Booleans, and swapping them would still compile.
            emitSideEffect(SheetCommand.ShowModalSheet(
               current.sheetSize,
               current.bottomContentEnabled,
               current.collapsedSkipped,
               current.closable,
               current.closeButtonVisible,
               current.draggerVisible,
               current.peekHeight,
               resolveBrush(),
               current.fullScreen,
               current.topContentVisible
           ))
        }
    }


    private fun saveGradientPalette() {
        viewModelScope.launch {
            val current = state.value
            // Same field list and order as saveSolidPalette; only the command type differs.
            emitSideEffect(SheetCommand.ShowSheet(
                current.sheetSize,
                current.bottomContentEnabled,
                current.collapsedSkipped,
                current.closable,
                current.closeButtonVisible,
                current.draggerVisible,
                current.peekHeight,
                resolveBrush(),
                current.fullScreen,
                current.topContentVisible
            ))
        }
    }
    private fun setPalette(sheetSize: SheetState.SheetSize) {
        viewModelScope.launch {
            updateState {
                copy(sheetSize =  sheetSize)
            }
        }
    }

    private fun setShadowed(shadowed: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(collapsedSkipped =  shadowed)
            }
        }
    }

    private fun setLocked(locked: Boolean) {
        viewModelScope.launch {
            updateState {
                copy(topContentVisible =  locked)
            }
        }
    }


    // Brush for the sheet background chosen in the current state
    private fun resolveBrush(): Brush {
        // The when is an expression without else, so it must cover every SheetBackground value,
        // and adding one fails to compile until a branch is added here.
        return when (state.value.background) {
            // Primary and Secondary are wrapped in SolidColor, while Gradient returns the gradient
            // brush as is.
            SheetState.SheetBackground.Primary -> SolidColor(DesignSystem.colors.palette.primary)
            SheetState.SheetBackground.Secondary -> SolidColor(DesignSystem.colors.palette.secondary)
            SheetState.SheetBackground.Gradient -> DesignSystem.colors.gradients.brandGradient
        }
    }
    private fun resetToDefault() {
        viewModelScope.launch {
           // Only emits the command and leaves the state untouched, so edited settings stay in
           // state.
           emitSideEffect(SheetCommand.BackToComponents)
        }
    }
    /**
     * Parameterless actions are matched by equality, and the others by is, so smart casts expose
     * their fields to the helpers.
     */
    override fun onEvent(event: SheetAction) {
        when (event) {
            SheetAction.OnBackClick -> {
                resetToDefault()
            }

            SheetAction.OnPrimaryButtonClick -> {
                saveSolidPalette()
            }

            SheetAction.OnSecondaryButtonClick -> {
                saveGradientPalette()
            }

            is SheetAction.OnSheetSizeChange -> {
                setPalette(event.sheetSize)
            }

            is SheetAction.OnBottomContentStateChange -> {
                setAnimated(event.enabled)
            }

            is SheetAction.OnSkipCollapsedStateChange -> {
                setShadowed(event.collapsedSkipped)
            }

            is SheetAction.OnClosableStateChange -> {
                setDithered(event.closable)
            }

            is SheetAction.OnCloseButtonStateChange -> {
                setBlurred(event.closeButtonVisible)
            }

            is SheetAction.OnDraggerStateChange -> {
                setTiled(event.draggerVisible)
            }

            is SheetAction.OnPeekHeightChange -> {
                setOpacity(event.height)
            }

            is SheetAction.OnBackgroundChange -> {
                setColorMode(event.background)
            }

            is SheetAction.OnFullScreenStateChange -> {
                setSmoothed(event.fullScreen)
            }
            is SheetAction.OnTopContentStateChange -> {
                setLocked(event.visible)
            }
        }
    }
}
