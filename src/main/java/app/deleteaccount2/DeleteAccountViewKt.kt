/*
 * Lays out the delete-account confirmation screen as a stateless column with a title, a
 * description, a four-digit code field and a delete button. Input flags are mapped to widget
 * states here. User actions leave only through onEvent as DeleteAccountEvent values, so the caller
 * owns all state. Focus is sent to the code field when the view first enters composition.
 */
package app.deleteaccount2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.deleteaccount.DeleteAccountEvent
import app.resources2.ResourceIds
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import modifier2.testId
import theme.components.MobileCodeTextField
import theme.components.StatusKind

@Composable
fun DeleteAccountView(
	modifier: Modifier = Modifier,
	code: TextFieldValue,
	isLoading: Boolean,
	isError: Boolean,
	isDeleteButtonEnabled: Boolean,
	onEvent: (DeleteAccountEvent) -> Unit,
) {
	// The error flag only changes the code field's status, and the loading flag only reaches the
	// enabled button.
	val status = if (isError) StatusKind.ERROR else StatusKind.DEFAULT
	val buttonState = if (isLoading) ButtonState2.LOADING else ButtonState2.DEFAULT
	// remember keeps one FocusRequester across recompositions, so the field and the LaunchedEffect
	// below share the same instance.
	val focusRequester = remember { FocusRequester() }
	Column(
		modifier = modifier
			.fillMaxWidth()
			.imePadding()
			.padding(horizontal = DesignSystem.shapes.spacing.medium),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Text(
			text = stringResource(ResourceIds.deleteAccountTitle),
			modifier = Modifier.padding(top = DesignSystem.shapes.spacing.large),
			color = DesignSystem.colors.text.primary,
			style = DesignSystem.typography.title,
		)

		Text(
			text = stringResource(ResourceIds.deleteAccountDescription),
			modifier = Modifier.padding(top = DesignSystem.shapes.spacing.small),
			color = DesignSystem.colors.text.secondary,
			style = DesignSystem.typography.body,
			textAlign = TextAlign.Center,
		)

		// Edits are not stored here. Each one is forwarded as OnCodeChanged, and the field shows
		// whatever code the caller passes back in.
		MobileCodeTextField(
			modifier = Modifier
				.padding(
					top = DesignSystem.shapes.spacing.extraLarge,
					bottom = DesignSystem.shapes.spacing.regular,
				),
			value = code,
			status = status,
			digitCount = 4,
			focusRequester = focusRequester,
			onValueChange = { onEvent(DeleteAccountEvent.OnCodeChanged(it)) },
		)

		// Both branches use the same test id, so tests find the button in either state. Only the
		// enabled branch has an onClick, so the muted button never sends OnSubmit.
		if (isDeleteButtonEnabled) {
			PrimaryButton(
				modifier = Modifier
					.testId("DeleteAccountDeleteButton")
					.padding(bottom = DesignSystem.shapes.spacing.medium)
					.navigationBarsPadding(),
				text = stringResource(ResourceIds.deleteAccountButton),
				state = buttonState,
				onClick = { onEvent(DeleteAccountEvent.OnSubmit) },
			)
		} else {
			SecondaryButton(
				modifier = Modifier
					.testId("DeleteAccountDeleteButton")
					.padding(bottom = DesignSystem.shapes.spacing.medium)
					.navigationBarsPadding(),
				text = stringResource(ResourceIds.deleteAccountButton),
				state = ButtonState2.MUTED,
			)
		}
	}

	// Because the key is Unit, the focus request runs once when the view enters composition and
	// not on every recomposition.
	LaunchedEffect(Unit) {
		focusRequester.requestFocus()
	}
}
