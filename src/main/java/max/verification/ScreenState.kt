/*
 * Either a processing phase (loading, error, success) or the not-found case.
 */
package max.verification

import app.ui.topbar.ProcessingState

sealed interface ScreenState {
    data class Processing (
        val processingState: ProcessingState,
    ) : ScreenState
    data object NotFound : ScreenState
}
