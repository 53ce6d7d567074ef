/*
 * Holds the edit screen's state for one profile field and turns screen events into state updates
 * or one-off commands. The initial state puts the cursor at the end of the given text. Each
 * accepted keystroke is checked by a rule for that field, and the result enables or disables
 * submit. The CPF rule suspends to read a remote config flag. Back and submit only emit commands
 * and leave the state as it is.
 */
package editfield

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import configuration.api.FlagrSettings
import app.profile.routing.EditField
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import app.datetime.StringHelper
import app.profile5.CpfValidator

internal class FieldEditViewModel(
    value: String,
    fieldToEdit: EditField,
    private val cpfValidator: CpfValidator,
    private val flagrConfigRepository: FlagrConfigRepository,
    configurationRepository: FlagrSettings,
) : BaseViewModel<EditFieldState, EditFieldCommand, EditFieldEvent>(
    initialState = EditFieldState(
        fieldToEdit = fieldToEdit,
        value = TextFieldValue(
            text = value,
            selection = TextRange(value.length, value.length),
        ),
        isJet = configurationRepository.isEnabled,
    ),
) {

    /**
     * Holds the newest validation coroutine, so a slower check started by an earlier keystroke is
     * cancelled before it can overwrite the state.
     */
    private var fieldChangeJob: Job? = null

    override fun onEvent(event: EditFieldEvent) {
        when (event) {
            EditFieldEvent.OnSubmitClicked -> onSaveRequested()
            EditFieldEvent.OnBackClicked -> onCancel()
            is EditFieldEvent.OnEditFieldValueChanged -> onFieldChanged(event.editedValue)
        }
    }

    private fun onFieldChanged(valueChanged: TextFieldValue) {
        // Input longer than the field's limit is ignored, so the shown text stays at its previous
        // value.
        if (valueChanged.text.length > currentState.fieldToEdit.maxLength()) {
            return
        }

        fieldChangeJob?.cancel()
        fieldChangeJob = viewModelScope.launch {
            // State is read once when the coroutine starts, and the update below copies that
            // snapshot.
            val currentState = currentState

            val isSubmitButtonEnabled = when (currentState.fieldToEdit) {
                EditField.NAME -> isNameValid(valueChanged.text)
                EditField.LASTNAME -> isLastNameValid(valueChanged.text)
                EditField.EMAIL -> isEmailValid(valueChanged.text)
                EditField.CPF -> isCpfValid(valueChanged.text)
            }

            updateState {
                currentState.copy(
                    value = valueChanged,
                    isSubmitButtonEnabled = isSubmitButtonEnabled,
                )
            }
        }
    }

    private fun onCancel() {
        viewModelScope.launch { emitSideEffect(sideEffect = EditFieldCommand.Back) }
    }

    private fun onSaveRequested() {
        viewModelScope.launch {
            // Submit sends whatever text is current, read when the coroutine runs.
            val currentState = currentState
            emitSideEffect(
                sideEffect = EditFieldCommand.Submit(
                    value = currentState.value.text,
                    field = currentState.fieldToEdit,
                ),
            )
        }
    }

    private fun isNameValid(name: String): Boolean = name.length >= MIN_QUANTITY_CHARACTERS

    private fun isLastNameValid(lastName: String): Boolean = lastName.length >= MIN_QUANTITY_CHARACTERS

    /**
     * An empty email counts as valid, so the field can be cleared and still submitted.
     */
    private fun isEmailValid(email: String): Boolean = email.isEmpty() || with(StringHelper) { email.isValidEmail() }

    private suspend fun isCpfValid(cpf: String): Boolean {
        // When the flag is absent it counts as off, and only the digit count is checked.
        val cpfValidationEnabled = flagrConfigRepository
            .getFlagrConfig(TaxIdentificationConfig::class.java)
            .isCpfValidationEnabled
            ?: false

        // Only digits are counted, so "123.456.789-09" has 11 digits and passes this check.
        val validCpfSize = cpf.count { it.isDigit() } == VALID_CPF_SIZE

        // The validator only runs once the digit count is right
        return validCpfSize && (!cpfValidationEnabled || cpfValidator.isValidCpf(cpf))
    }

    private companion object {
        /**
         * "Al" passes the name and last-name checks, while "A" fails them.
         */
        const val MIN_QUANTITY_CHARACTERS = 2
        const val VALID_CPF_SIZE = 11
    }
}
