/*
 * The one-off effect the view model emits to return to components.
 */
package popup

sealed class PopUpAction {
    data object BackToComponents : PopUpAction()
}
