/*
 * One-shot actions the view model asks the screen to perform: close itself or open a store.
 */
package update.presentation

sealed class UpdateSideEffect {
    object CloseScreen : UpdateSideEffect()
    object OpenStore : UpdateSideEffect()
}
