/*
 * Possible processing outcomes: Loading, Error, or Success carrying an icon id that defaults to
 * the design-system success icon.
 */
package app.ui.topbar

import app.config.DesignSystem

sealed class ProcessingState {
    data object Loading : ProcessingState()
    data class Success(
        val iconId: Int = DesignSystem.spacing.icons.status.success
    ) : ProcessingState()
    data object Error : ProcessingState()
}
