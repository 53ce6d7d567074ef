/*
 * Immutable snapshot of the splash screen: its loading status, messages, any saved soft-update
 * action and whether the update screen was already shown.
 */
package app.splash2

import ru.altavan.feature_splash.domain.entity.SavedSoftUpdateAction
import ru.altavan.feature_splash.domain.entity.SplashStatus

data class SplashState(
    val status: SplashStatus = SplashStatus.Progress,
    val messages: List<String> = emptyList(),
    val savedSoftUpdateAction: SavedSoftUpdateAction? = null,
    val isUpdateScreenShowed: Boolean = false,
    val startTime: Long = System.currentTimeMillis()
)
