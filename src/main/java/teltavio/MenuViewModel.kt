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
            is UiAction.OnCellTypeSelect -> reduce { copy(cellType = action.type) }
            is UiAction.OnSubtitleStyleSelect -> reduce { copy(subtitleStyle = action.style) }
            is UiAction.OnSubtitleTagSelect -> reduce { copy(subtitleTag = action.style) }
            is UiAction.OnTitleStyleSelect -> reduce { copy(titleStyle = action.style) }
            is UiAction.OnRadioChanged -> reduce { copy(isRadioSelected = action.isSelected) }
            is UiAction.OnCheckboxChanged -> reduce { copy(isCheckboxSelected = action.isSelected) }
            is UiAction.OnIconTypeSelect -> reduce { copy(leftIconType = action.type) }
            is UiAction.OnImageTypeSelect -> reduce { copy(leftImageType = action.type) }
            is UiAction.OnShapeSelect -> reduce { copy(leftPartShape = action.shape) }
            is UiAction.OnCellSizeSelect -> reduce { copy(cellSize = action.size) }
            is UiAction.OnToggleChanged -> reduce { copy(isToggleSelected = action.isSelected) }
            UiAction.OnCellClick -> effect(NavigationEffect.ShowCellClickToast)
            UiAction.OnIconClick -> effect(NavigationEffect.ShowButtonClickToast)
            UiAction.OnBackClick -> effect(NavigationEffect.BackToComponents)
        }
    }

    private fun reduce(reducer: CellState.() -> CellState) {
        viewModelScope.launch { updateState(reducer) }
    }

    private fun effect(effect: NavigationEffect) {
        viewModelScope.launch { emitSideEffect(effect) }
    }
}
