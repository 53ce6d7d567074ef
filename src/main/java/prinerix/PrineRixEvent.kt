/*
 * User actions: a button tap, or a dismissal of the screen.
 */
package prinerix

sealed class PrineRixEvent {
    data object OnButtonClick : PrineRixEvent()
    data object OnDismiss : PrineRixEvent()
}
