/*
 * Immutable UI state of the detail screen, holding only the identifier text shown.
 */
package app.offline

data class OfflineModeDetailState(
    val trimmedIdentifier: String,
)
