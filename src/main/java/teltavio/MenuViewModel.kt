/*
 * Routes every action from the cell catalogue screen either to a state change or to a one-shot
 * effect. onAction sorts each action: setting actions pass a copy-based reducer to reduceCell,
 * while click actions pass a NavigationEffect to effect. Both helpers start their work in
 * viewModelScope.
 */
package teltavio

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

/**
 * The debug menu's cell catalogue screen (app.debugmenu.cell.CellScreen): each settings action
 * changes one field of CellState; taps on the sample cell or its icon and the back button go out
 * as NavigationEffect.
 */
class MenuViewModel : BaseViewModel<CellState, NavigationEffect, UiAction>(
    initialState = CellState(),
) {

    fun onAction(action: UiAction) {
        when (action) {
            is UiAction.OnCellTypeSelect -> reduceCell { copy(cellType = action.type) }
            is UiAction.OnSubtitleStyleSelect -> reduceCell { copy(subtitleStyle = action.style) }
            is UiAction.OnSubtitleTagSelect -> reduceCell { copy(subtitleTag = action.style) }
            is UiAction.OnTitleStyleSelect -> reduceCell { copy(titleStyle = action.style) }
            is UiAction.OnRadioChanged -> reduceCell { copy(isRadioSelected = action.isSelected) }
            is UiAction.OnCheckboxChanged -> reduceCell { copy(isCheckboxSelected = action.isSelected) }
            is UiAction.OnIconTypeSelect -> reduceCell { copy(leftIconType = action.type) }
            is UiAction.OnImageTypeSelect -> reduceCell { copy(leftImageType = action.type) }
            is UiAction.OnShapeSelect -> reduceCell { copy(leftPartShape = action.shape) }
            is UiAction.OnCellSizeSelect -> reduceCell { copy(cellSize = action.size) }
            is UiAction.OnToggleChanged -> reduceCell { copy(isToggleSelected = action.isSelected) }
            // Click actions leave CellState untouched and each maps to exactly one effect.
            UiAction.OnCellClick -> effect(NavigationEffect.ShowCellClickToast)
            UiAction.OnIconClick -> effect(NavigationEffect.ShowButtonClickToast)
            UiAction.OnBackClick -> effect(NavigationEffect.BackToComponents)
        }
    }

    /**
     * The reducer runs with the current state as receiver and returns a new CellState, so
     * copy(cellSize = action.size) changes only cellSize and keeps every other field.
     */
    private fun reduceCell(reducer: CellState.() -> CellState) {
        // Each call launches its own coroutine, which is cancelled once the view model is cleared.
        viewModelScope.launch { updateState { reducer() } }
    }

    private fun effect(effect: NavigationEffect) {
        // Effects go out through emitSideEffect rather than being stored in CellState.
        viewModelScope.launch { emitSideEffect(effect) }
    }
}
