package editfield

import androidx.compose.ui.text.input.TextFieldValue
import app.profile.routing.EditField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * The profile's field editor (its view model as App binds it, for a fresh install's flags) lets a value be saved only
 * when valid: a one-letter name or a malformed e-mail keeps submit off, an empty e-mail clears the field, and input
 * past a CPF's length is refused.
 */
@RunWith(RobolectricTestRunner::class)
class FieldEditViewModelTest {

    private fun editor(field: EditField) = GlobalContext.get().get<FieldEditViewModel> { parametersOf(field, "") }

    private fun FieldEditViewModel.type(text: String) = apply { onEvent(EditFieldEvent.OnEditFieldValueChanged(TextFieldValue(text))) }.uiState.value

    @Test
    fun onlyValidValuesCanBeSubmitted() {
        val name = editor(EditField.NAME)
        assertFalse(name.type("A").isSubmitButtonEnabled)
        assertTrue(name.type("Anna").isSubmitButtonEnabled)

        val email = editor(EditField.EMAIL)
        assertFalse(email.type("anna@").isSubmitButtonEnabled)
        assertTrue(email.type("anna@example.com").isSubmitButtonEnabled)
        assertTrue(email.type("").isSubmitButtonEnabled)

        val cpf = editor(EditField.CPF)
        assertTrue(cpf.type("123.456.789-09").isSubmitButtonEnabled)
        assertEquals("123.456.789-09", cpf.type("123.456.789-091").value.text)
    }
}
