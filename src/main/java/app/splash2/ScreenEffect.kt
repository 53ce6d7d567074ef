/*
 * Closed set of one-off commands the splash screen acts on: opening a screen, showing help or
 * offline mode, or starting performance monitoring.
 */
package app.splash2

import ru.altavan.feature_update.api.entity.UpdateType

sealed class ScreenEffect {
    data object ShowMapScreen : ScreenEffect()
    data object ShowWelcomeScreen : ScreenEffect()
    data object StartPerformanceMonitoring : ScreenEffect()
    data object ShowHelp : ScreenEffect()
    data object ShowOfflineMode : ScreenEffect()
    /**
     * This is the only effect that carries data, and the UpdateType travels with it to the update
     * screen.
     */
    data class ShowUpdateScreen(val updateType: UpdateType) : ScreenEffect()
}
