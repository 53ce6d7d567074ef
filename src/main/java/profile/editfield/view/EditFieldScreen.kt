/*
 * Shows an edit screen for one profile field, chosen by the view model state's fieldToEdit, and
 * turns the view model's side effects into fragment navigation. Each of the four branches picks
 * its own toolbar title, heading, description and test tags. It passes them, with the current
 * value, the submit flag and viewModel::dispatch, to the shared EditFieldView, so user input goes
 * back to the view model as events. The view model replies with EditFieldCommand effects, and
 * onEffect handles them by popping the back stack, posting a fragment result first on submit.
 */
package profile.editfield.view

import app.mvi.dispatch
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import editfield.EditFieldCommand
import editfield.FieldEditViewModel
import app.profile.routing.EditField
import app.resources2.StringResources

@Composable
internal fun EditFieldScreen(fragment: Fragment, viewModel: FieldEditViewModel) {
    // Delegating with by reads the latest state on each recomposition, so a new state from the
    // view model redraws the chosen branch with its current value and submit flag.
    val state by viewModel.collectAsState()

    // The branches differ only in texts, tags and the keyboardType flag; the value and submit flag
    // come from the same state fields in every case.
    when (state.fieldToEdit) {
        EditField.LASTNAME -> {
            val toolbarTitle = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_LAST_NAME_TITLE)
            val title = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_TITLE)
            val description = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_LASTNAME_DESCRIPTION)
            val isSubmitEnabled = state.isSubmitButtonEnabled
            val value = state.value


            EditFieldView(
                toolbarTitle = toolbarTitle,
                title = title,
                description = description,
                value = value,
                isSubmitEnabled = isSubmitEnabled,
                keyboardType = false,
                onEvent = viewModel::dispatch,
                fieldTag = "ProfileEditLastNameField",
                acceptButtonTag = "ProfileEditLastNameAcceptButton",
                backButtonTag = "ProfileEditLastNameBackButton",
            )
        }
        EditField.NAME -> {
            val toolbarTitle = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_NAME_TITLE)
            val title =
                stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_TITLE)
            val description = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_DESCRIPTION)
            val isSubmitEnabled = state.isSubmitButtonEnabled
            val value = state.value

            EditFieldView(
                toolbarTitle = toolbarTitle,
                title = title,
                description = description,
                value = value,
                isSubmitEnabled = isSubmitEnabled,
                keyboardType = false,
                onEvent = viewModel::dispatch,
                fieldTag = "ProfileEditNameField",
                acceptButtonTag = "ProfileEditNameAcceptButton",
                backButtonTag = "ProfileEditNameBackButton",
            )
                  }
        EditField.EMAIL -> {
            // Only the email toolbar title depends on state.isJet; its heading and description are
            // fixed.
            val toolbarTitle =  if (state.isJet) {
                stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_JET_TITLE)
            } else {
                stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_DEFAULT_TITLE)
            }
            val title =
                stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_TITLE)
            val description = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_WARNING_DESCRIPTION)
            val isSubmitEnabled = state.isSubmitButtonEnabled
            val value = state.value

            EditFieldView(
                toolbarTitle = toolbarTitle,
                title = title,
                description = description,
                value = value,
                isSubmitEnabled = isSubmitEnabled,
                keyboardType = false,
                onEvent = viewModel::dispatch,
                fieldTag = "ProfileEditEmailField",
                acceptButtonTag = "ProfileEditEmailAcceptButton",
                backButtonTag = "ProfileEditEmailBackButton",
            )
        }
        EditField.CPF -> {
            val toolbarTitle = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_CPF_TITLE)

            val title =
                stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_CPF_DESCRIPTION)
            // The CPF screen reuses the email warning resource as its description, and its heading
            // is the CPF description resource.
            val description = stringResource(StringResources.VIEW_PERSONAL_INFORMATION_EDIT_EMAIL_WARNING_DESCRIPTION)
            val isSubmitEnabled = state.isSubmitButtonEnabled
            val value = state.value


            EditFieldView(
                toolbarTitle = toolbarTitle,
                title = title,
                description = description,
                value = value,
                isSubmitEnabled = isSubmitEnabled,
                keyboardType = true,
                onEvent = viewModel::dispatch,
                fieldTag = "ProfileEditCPFField",
                acceptButtonTag = "ProfileEditCPFAcceptButton",
                backButtonTag = "ProfileEditCPFBackButton",
            )
        }
    }
    // This is registered after the when, so effects are collected whichever field is shown; each
    // one is passed to onEffect with the fragment that hosts the screen.
    viewModel.collectSideEffect { onEffect(fragment, it) }
}

/**
 * Because the when is the expression body, every EditFieldCommand case must be handled here, and
 * both branches end in popBackStack, so either command leaves this screen.
 */
private fun onEffect(fragment: Fragment, command: EditFieldCommand): Unit =
    when (command) {
        EditFieldCommand.Back -> fragment.parentFragmentManager.popBackStack()
        is EditFieldCommand.Submit -> {
            // The receiver reads the edited field from key "name" and the new text from key
            // "value".
            val result = Bundle().apply {
                putString("name", command.field.name)
                putString("value", command.value)
            }

            // The result is set under request key "edit_field" before the pop, so a listener for
            // that key can receive the submitted value after this screen closes.
            fragment.setFragmentResult("edit_field", result)
            fragment.parentFragmentManager.popBackStack()
        }
    }
