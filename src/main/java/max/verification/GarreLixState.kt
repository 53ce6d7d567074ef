/*
 * Screen state, starting at loading, plus an optional error subtitle and deeplink.
 */
package max.verification

import app.ui.topbar.ProcessingState

data class GarreLixState(
    val screenState: ScreenState = ScreenState.Processing(ProcessingState.Loading),
    val errorSubtitle: String? = null,
    val maxDeeplink: String? = null,
)
