/*
 * Taps that the dividers demo sends to its view model; a back tap is the only one.
 */
package debugmenu.divider

sealed class DividerEvent {
    data object BackClick : DividerEvent()
}
