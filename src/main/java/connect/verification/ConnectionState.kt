/*
 * Models the connection outcome as either a titled loader result or a verification error.
 */
package connect.verification

import app.ui.topbar.ProcessingState

sealed interface ConnectionState {

    data class Result2(
        val loaderState: ProcessingState,
        val titleResId: Int,
        val subTitleResId: Int? = null
    ) : ConnectionState

    data object VerificationError : ConnectionState
}
