/*
 * One-off effects for the screen: show an error toast, or signal a back click.
 */
package app.editfield.mvi

sealed class EditFieldEffect {
    data class ShowErrorToast(val message: String): EditFieldEffect()

    data object BackClick: EditFieldEffect()
}
