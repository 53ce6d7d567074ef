/*
 * Shows a manual-entry screen as a column: a title, a centred text field and a search button. The
 * composable holds no state of its own. The text and keyboard type come from state, and each edit
 * is passed to onNumberChanged, so the field only shows a new value once the caller supplies an
 * updated state.number. Clicks go to onSubmitClicked, and the caller holds the FocusRequester,
 * which it can use to focus the field.
 */
package manualinput

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources.R
import modifier2.testId
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun ManualInputView(
    state: ManualInputState,
    focusRequester: FocusRequester,
    onNumberChanged: (String)->Unit,
    onSubmitClicked: ()->Unit
    )
{
    // The selection handle uses the full accent colour, and the selected-text highlight uses the
    // same colour at 40% alpha.
    val selectionColors = TextSelectionColors(
        handleColor = DesignSystem.colors.accent.primary,
        backgroundColor = DesignSystem.colors.accent.primary.copy(alpha = 0.4f)
    )

    // fillMaxHeight(0.9f) takes 90% of the parent's height, and imePadding adds the on-screen
    // keyboard's height as bottom padding so the button moves up with the keyboard; the test id
    // lets UI tests find the screen.
    Column(modifier = Modifier
        .fillMaxHeight(0.9f)
        .fillMaxWidth()
        .imePadding()
        .testId("ManualInputScreen"),
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // ******* título
        Text(text = stringResource(R.string.manual_input_title),
            modifier = Modifier.padding(top = DesignSystem.spacing.screen.vertical),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title)
        // Only the field and button are inside the provider, so the custom selection colours reach
        // the TextField and leave the title with the defaults.
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // cursor stays gray while the field is empty
            val color = if (state.number.isEmpty()) Color.Gray else DesignSystem.colors.accent.primary

            // This spacer and the one after the field both have weight 1f, so they split the
            // leftover height equally and centre the field between title and button; the weights
            // still work because CompositionLocalProvider adds no layout node, so both spacers
            // remain direct children of the Column.
            Spacer(Modifier.weight(1f))
            // *** campo de texto.
            TextField(
                value = state.number,
                onValueChange = { onNumberChanged(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .testId("InputField"),
                textStyle = DesignSystem.typography.body.copy(textAlign = TextAlign.Center),
                placeholder = {
                    Text(text = stringResource(R.string.manual_input_hint),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center)
                },
                visualTransformation = DashNumberTransformation(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    autoCorrectEnabled = false,
                    keyboardType = state.keyboardType
                ),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = DesignSystem.colors.background.primary,
                    cursorColor = color,
                    focusedIndicatorColor = DesignSystem.colors.background.primary,
                    unfocusedIndicatorColor = DesignSystem.colors.background.primary
                )
            )
            Spacer(Modifier.weight(1f))
            // The button's appearance follows state.buttonState, and each click is forwarded to
            // onSubmitClicked.
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.spacing.screen.horizontal)
                    .fillMaxWidth()
                    .testId("SearchButton"),
                text = stringResource(R.string.manual_input_search),
                state = state.buttonState,
                onClick = { onSubmitClicked() })
        }
    }
}
