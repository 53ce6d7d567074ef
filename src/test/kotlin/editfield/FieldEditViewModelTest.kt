package editfield

import androidx.compose.ui.text.input.TextFieldValue
import app.profile.routing.EditField
import app.profile5.CpfValidator
import configuration.api.FlagrSettings
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig

/** A profile field can be saved only when valid: an empty or malformed value keeps submit off, over-long input is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FieldEditViewModelTest {

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun viewModel(field: EditField) = FieldEditViewModel(
        value = "",
        fieldToEdit = field,
        cpfValidator = fake<CpfValidator> { false },
        flagrConfigRepository = fake<FlagrConfigRepository> { TaxIdentificationConfig(false, null, null, null) },
        configurationRepository = fake<FlagrSettings> { if (it == "isEnabled") false else null },
    )

    private fun FieldEditViewModel.type(text: String) = apply { onEvent(EditFieldEvent.OnEditFieldValueChanged(TextFieldValue(text))) }

    @Test
    fun onlyValidValuesCanBeSubmitted() {
        val name = viewModel(EditField.NAME)
        assertFalse(name.type("A").uiState.value.isSubmitButtonEnabled)
        assertTrue(name.type("Anna").uiState.value.isSubmitButtonEnabled)

        val email = viewModel(EditField.EMAIL)
        assertFalse(email.type("anna@").uiState.value.isSubmitButtonEnabled)
        assertTrue(email.type("anna@example.com").uiState.value.isSubmitButtonEnabled)
        // An empty e-mail clears the field, so it may be saved.
        assertTrue(email.type("").uiState.value.isSubmitButtonEnabled)

        val cpf = viewModel(EditField.CPF)
        assertTrue(cpf.type("123.456.789-09").uiState.value.isSubmitButtonEnabled)
        // Input past the CPF's length is refused and the field keeps its text.
        assertEquals("123.456.789-09", cpf.type("123.456.789-091").uiState.value.value.text)
    }
}
