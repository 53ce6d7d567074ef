/*
 * Lays out a one-field edit screen made of a titled top bar, a text input and a save button, each
 * configured by the UserField in EditFieldState. EditFieldContent keeps the typed text in one
 * saveable MutableState. It passes that same instance to the input, which writes it, and to the
 * bottom button, which reads it on click. Each user step leaves through onEvent as an
 * EditFieldAction: back, validate on every edit, and save with the current text. For CPF, the text
 * keeps only digits, dots and dashes, and the keyboard switches to numbers.
 */
package editfield2

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import app.config.DesignSystem
import app.editfield.mvi.EditFieldAction
import app.editfield.mvi.EditFieldState
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField
import ui.compose.systemBarsConfiguration
import ui.widgets.buttons.PrimaryButton

@Composable
fun EditFieldContent(
  state: EditFieldState,
  enabled: Boolean = true,
  onEvent: (EditFieldAction) -> Unit
) {
  // Typed text lives here, not in EditFieldState, so the save button reads what the input writes.
  // It starts empty and is kept across a configuration change.
  val fieldValue = rememberSaveable { mutableStateOf("") }
  // Remembered so the same requester reaches EditTextView on every recomposition instead of a new
  // one each time.
  val focusRequester = remember { FocusRequester() }
  val field = state.fieldType
  // This one flag drives both the character filter and the keyboard type below.
  val isCpfField = field == UserField.CPF

  // imePadding shrinks the Scaffold when the keyboard opens, so the bottom-bar save button stays
  // visible above it.
  Scaffold(
    modifier = Modifier
      .systemBarsPadding()
      .imePadding(),
    topBar = {
      EditFieldTopBar(
        field = field,
        onEvent = onEvent
      )
    },
    bottomBar = {
      EditFieldButton(
        field = field,
        state = state,
        onEvent = onEvent,
        fieldValue = fieldValue
      )
    },
  ) { innerPadding ->
    EditFieldInput(
      isCpfField = isCpfField,
      field = field,
      onEvent = onEvent,
      enabled = enabled,
      focusRequester = focusRequester,
      fieldValue = fieldValue,
      innerPadding = innerPadding
    )
  }

  systemBarsConfiguration()
}

@Composable
private fun EditFieldTopBar(field: UserField, onEvent: (EditFieldAction) -> Unit) {
  // The title resource comes from the field type, so each UserField shows its own heading.
  AppBar(
    appBar = stringResource(field.title) ,
    onBackClick = {
      onEvent(EditFieldAction.OnBackClick)
    },
  )
}

/**
 * The button's look comes from state.buttonState rather than from fieldValue, so whatever the
 * presenter puts there governs it.
 */
@Composable
private fun EditFieldButton(
  field: UserField,
  state: EditFieldState,
  onEvent: (EditFieldAction) -> Unit,
  fieldValue: MutableState<String>
) {
  // Sends the stored text; for CPF it was already filtered when stored.
  PrimaryButton(
    modifier = Modifier
      .fillMaxWidth()
      .padding(DesignSystem.shapes.spacing.medium),
    text = stringResource(field.buttonText),
    state = state.buttonState,
    onClick = {
      onEvent(EditFieldAction.OnSaveClick(text = fieldValue.value))
    },
  )
}

@Composable
private fun EditFieldInput(
  isCpfField: Boolean,
  field: UserField,
  onEvent: (EditFieldAction) -> Unit,
  enabled: Boolean,
  focusRequester: FocusRequester,
  fieldValue: MutableState<String>,
  innerPadding: PaddingValues
) {
  // A local copy lets the display be filtered independently of the stored state.
  var fieldValue1 = fieldValue.value
  // The background is applied before the paddings, so it also fills the Scaffold insets; the
  // horizontal margin is added inside innerPadding.
  Column(
    modifier = Modifier
      .background(DesignSystem.colors.background.primary)
      .fillMaxSize()
      .padding(innerPadding)
      .padding(
        horizontal = DesignSystem.shapes.spacing.medium,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The stored CPF text is already filtered, so filtering it again changes nothing. For example,
    // "123.456-78" stays "123.456-78".
    if (isCpfField) {
      fieldValue1 = filterNumeric(fieldValue1)
    }
    // Each edit stores the new value, filtered for CPF, and then asks the presenter to validate
    // that same text.
    EditTextView(
      text = fieldValue1,
      maxLength = field.maxLength,
      onValueChange = { newValue ->
        fieldValue.value = if (isCpfField) filterNumeric(newValue) else newValue
        onEvent(EditFieldAction.OnValidateField(text = fieldValue.value))
      },
      placeholder = stringResource(field.placeholder),
      enabled = enabled,
      visualTransformation = VisualTransformation.None,
      keyboardOptions = if (isCpfField) KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
      focusRequester = focusRequester,
    )
  }
}

/**
 * Keeps each character that is a digit, '.' or '-' and drops everything else, so "12a 3.4-5"
 * becomes "123.4-5" and an empty string stays empty. isDigit accepts any Unicode digit, not only
 * ASCII 0 to 9.
 */
private fun filterNumeric(text: String): String {
  return text.filter { it.isDigit() || it == '.' || it == '-' }
}
