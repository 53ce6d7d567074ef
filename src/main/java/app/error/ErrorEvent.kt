/*
 * Models an error outcome: either no error or a toast text.
 */
package app.error

sealed interface ErrorEvent {
    object NoError : ErrorEvent
    data class ToastError(val errorText: String) : ErrorEvent
}
