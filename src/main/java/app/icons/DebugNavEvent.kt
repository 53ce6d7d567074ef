package app.icons

/**
 * One-off navigation effects emitted by DebugMenuViewModel, separate from screen state.
 */
sealed class DebugNavEvent {
    /**
     * Навигация назад в меню отладки
     */
    data object BackToDebugMenu : DebugNavEvent()
}
