/*
 * Screen display states: an error message, loading with an optional visible loader, or content.
 */
package boost.migration.ui

sealed class SymeLixState {

    data class Error(val message: String) : SymeLixState()
    data class Loading(val showLoader: Boolean = false) : SymeLixState()
    data object Content : SymeLixState()
}
