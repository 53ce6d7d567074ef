/*
 * User intents from the edit-field screen: validate or save typed text, or go back.
 */
package app.editfield.mvi

sealed class EditFieldAction {
    data class OnValidateField(val text: String): EditFieldAction()

    data class OnSaveClick(val text: String): EditFieldAction()

    data object OnBackClick: EditFieldAction()
}
