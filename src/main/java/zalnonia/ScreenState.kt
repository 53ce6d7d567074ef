/*
 * The screen is either loading, with the loader hidden by default, or showing content.
 */
package zalnonia

sealed class ScreenState {

    data class Loading(val showLoader: Boolean = false) : ScreenState()
    data object Content : ScreenState()
}
