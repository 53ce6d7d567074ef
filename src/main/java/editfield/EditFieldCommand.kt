/*
 * Outcomes of the edit-field screen: go back, or submit a value for a field.
 */
package editfield

import app.profile.routing.EditField

sealed class EditFieldCommand {

    data object Back : EditFieldCommand()

    data class Submit(val value: String, val field: EditField) : EditFieldCommand()
}
