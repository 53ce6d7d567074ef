/*
 * Content, loading (loader shown by default) or an error with its message.
 */
package app.boost.migration

internal sealed class ScreenState {

    data object Content : ScreenState()

    data class Loading(
        val showLoader: Boolean = true,
    ) : ScreenState()

    data class Error(
        val message: String,
    ) : ScreenState()

}
