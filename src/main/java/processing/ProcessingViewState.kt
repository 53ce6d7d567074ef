package processing

import app.ui.topbar.ProcessingState

/**
 * The processing loader demo: the state the large loader shows.
 */
data class ProcessingViewState(
    val processingState: ProcessingState = ProcessingState.Loading,
)
