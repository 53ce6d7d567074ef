package app.icons

/**
 * Every new case must also be handled in DebugMenuViewModel.onEvent.
 */
sealed class DebugMenuEvent {
    /**
     * Пользователь выбрал определённую группу иконок
     * @param group Выбранная группа иконок
     */
    data class OnGroupSelect(val group: IconsState.IconGroup) : DebugMenuEvent()

    /**
     * Пользователь нажал на кнопку назад
     */
    data object OnBackClick : DebugMenuEvent()
}
