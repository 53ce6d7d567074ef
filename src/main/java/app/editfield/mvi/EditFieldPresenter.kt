/*
 * Edits one profile field (the one given by fieldType) and saves it, turning UI actions into state
 * changes and one-shot effects. onEvent sends each action to its handler, and each handler starts
 * its own coroutine in viewModelScope. Validation only switches the save button between DEFAULT
 * and MUTED; it does not stop a save. Saving reads the whole profile, replaces the edited field,
 * and writes every field back.
 */
package app.editfield.mvi

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import fieldvalidation.FieldValidator
import kotlinx.coroutines.launch
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField
import ui.widgets.buttons.ButtonState2

/**
 * Used when the loaded profile has no value for the promotion or ride notification flags, so a
 * save sends true for each missing flag.
 */
private const val DEFAULT_NOTIFICATIONS_ENABLED = true

class EditFieldPresenter(
    private val fieldType: UserField,
    private val profileRepository: ProfileRepository,
    private val interactor: FieldValidator,
) : BaseViewModel<EditFieldState, EditFieldEffect, EditFieldAction>(
    initialState = EditFieldState(fieldType = fieldType)
) {

    /**
     * Only emits BackClick; the state is left as it is.
     */
    private fun resetState() {
        viewModelScope.launch {
            emitSideEffect(EditFieldEffect.BackClick)
        }
    }

    private fun saveField(value: String) {
        viewModelScope.launch {
            // The profile is loaded first because saveProfile takes every field, so the fields not
            // being edited must be sent back with their current values.
            val profile = when (val profileResponse = profileRepository.getProfile()) {
                is Result2.Success -> profileResponse.data
                is Result2.Error -> {
                    // The toast gets the error's message; with no message the failure emits
                    // nothing and the screen stays.
                    profileResponse.message?.let { errorMessage ->
                        emitSideEffect(EditFieldEffect.ShowErrorToast(errorMessage))
                    }
                    return@launch
                }
            }

            val name = profile.name
            val lastname = profile.lastName
            val cpf = profile.cpf
            val email = profile.email
            val rut = profile.rut
            val shouldReceivePromotions = profile.promotionNotification ?: DEFAULT_NOTIFICATIONS_ENABLED
            val shouldReceiveNotifications = profile.rideNotification ?: DEFAULT_NOTIFICATIONS_ENABLED

            val updatedName = if (fieldType == UserField.NAME) value else name
            val updatedLastname = if (fieldType == UserField.LASTNAME) value else lastname
            val updatedCpf = if (fieldType == UserField.CPF) value else cpf
            val updatedRut = if (fieldType == UserField.RUT) value else rut
            val updatedEmail = if (fieldType == UserField.EMAIL) value else email

            // An UNKNOWN field stops here, after the profile has been loaded: nothing is saved and
            // no effect is emitted.
            if (fieldType == UserField.UNKNOWN) return@launch

            // Success closes the screen through BackClick; an error keeps the screen open, with
            // the same message rule as the load error.
            when (
                val result = profileRepository.saveProfile(
                    email = updatedEmail,
                    name = updatedName,
                    lastname = updatedLastname,
                    cpf = updatedCpf,
                    rut = updatedRut,
                    shouldReceivePromotions = shouldReceivePromotions,
                    shouldReceiveNotifications = shouldReceiveNotifications
                )
            ) {
                is Result2.Success -> emitSideEffect(EditFieldEffect.BackClick)
                is Result2.Error -> {
                    result.message?.let { errorMessage ->
                        emitSideEffect(EditFieldEffect.ShowErrorToast(errorMessage))
                    }
                }
            }
        }
    }

    private fun validateField(value: String) {
        viewModelScope.launch {
            // The validator's result only sets the button state; the text is not stored in the
            // state.
            val isValid = interactor.isValid(fieldType, value)
            applyValidity(isValid)
        }
    }

    private fun applyValidity(isValid: Boolean) {
        viewModelScope.launch {
            val buttonState = if (isValid) ButtonState2.DEFAULT else ButtonState2.MUTED

            updateState {
                copy(
                    buttonState = buttonState
                )
            }
        }
    }

    /**
     * Each action starts its own coroutine, so fast repeated saves or validations can run at the
     * same time and finish in any order.
     */
    override fun onEvent(event: EditFieldAction) {
        when (event) {
            is EditFieldAction.OnSaveClick -> saveField(event.text)
            EditFieldAction.OnBackClick -> resetState()
            is EditFieldAction.OnValidateField -> validateField(event.text)
        }
    }
}
