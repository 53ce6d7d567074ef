/*
 * User actions that the update view sends to the view model: dismiss the screen, or open the
 * store.
 */
package update.presentation

sealed class UpdateEvent {
    object Dismiss : UpdateEvent()
    object OpenStore : UpdateEvent()
}
