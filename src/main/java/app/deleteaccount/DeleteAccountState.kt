package app.deleteaccount

import Y1.W_2

/**
 * Defaults give the opening screen: empty code, delete button disabled, not loading, no error.
 */
data class DeleteAccountState(
    val code: W_2 = W_2(""),
    val isDeleteButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
)
