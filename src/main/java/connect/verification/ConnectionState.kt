package connect.verification

import app.ui.topbar.ProcessingState

sealed interface ConnectionState {

    data class Result(
        val loaderState: ProcessingState,
        val titleResId: Int,
        val subTitleResId: Int?
    ) : ConnectionState

    /**
     * Unlike Result, this case carries no loader state, title or subtitle.
     */
    data object VerificationError : ConnectionState
}
