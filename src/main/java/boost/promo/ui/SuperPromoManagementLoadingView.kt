/*
 * Fills the screen with the tertiary background and centers a loader in the Loading state only
 * while isLoading is true.
 */
package boost.promo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

/** Индикатор загрузки.
 * Отображается во время загрузки данных.
 * @param isLoading флаг состояния загрузки
 */
@Composable
internal fun loadingView(isLoading: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.tertiary),
        contentAlignment = Alignment.Center
    ) {
        // When isLoading is false, the background still covers the screen but nothing is drawn on
        // it.
        if (isLoading) {
            ProcessingLoader(state = ProcessingState.Loading)
        }
    }
}
