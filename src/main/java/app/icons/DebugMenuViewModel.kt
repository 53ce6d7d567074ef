package app.icons

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class DebugMenuViewModel : BaseViewModel<IconsState, DebugNavEvent, DebugMenuEvent>(
    initialState = IconsState()
) {

    /**
     * Пользователь нажал на кнопку назад
     * Поэтому нужно вернуть его в меню отладки
     */
    private fun navigateBackToDebugMenu() {
        // Launched in viewModelScope, so a pending emission is cancelled together with the
        // ViewModel.
        viewModelScope.launch {
            emitSideEffect(DebugNavEvent.BackToDebugMenu)
        }
    }

    /**
     * Изменение выбранной группы иконок
     *
     * @param group Выбранная группа иконок
     */
    private fun selectGroup(group: IconsState.IconGroup) {
        viewModelScope.launch {
            // Only currentGroup changes; copy keeps every other state field as it was.
            updateState { state ->
                state.copy(currentGroup = group)
            }
        }
    }

    /**
     * Обработчик всех возможных событий
     *
     * @param event Событие от экрана
     */
    override fun onEvent(event: DebugMenuEvent) {
        // Back press produces only a navigation effect; group selection only changes state.
        when (event) {
            DebugMenuEvent.OnBackClick -> navigateBackToDebugMenu()
            is DebugMenuEvent.OnGroupSelect -> selectGroup(event.group)
        }
    }

}
