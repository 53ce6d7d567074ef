/*
 * Turns screen events into profile loads, field-edit side effects and state updates for a form of
 * profile details. Refresh and Retry fetch the profile. On success, the state first gets the
 * profile fields and then the validation flags. Those flags are chosen by the argument's payment
 * method, or else by its country code. Edit events emit one UpdateField effect each, and Submit
 * emits BackAction. Every handler launches its own coroutine in viewModelScope, so overlapping
 * loads apply their updates in whatever order they finish.
 */
package app.jalrenor.ui

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import kotlinx.coroutines.launch
import presentation.BindingEffect
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.feature_fill_payment_personal_info.api.entity.FillPersonalInfoPaymentMethod
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField

/**
 * The argument is read again on every successful load, and the state starts as a default
 * JalreNorState.
 */
class JalreNorViewModel(
    private val argument: JalreNorSheetArgument,
    private val profileRepository: ProfileRepository,
) :
    BaseViewModel<JalreNorState, BindingEffect, JalreNorEvent>(
        JalreNorState()
    ) {

    /**
     * Retry and Refresh do the same thing, so a retry after an error is just a fresh load.
     */
    override fun onEvent(event: JalreNorEvent) {
        when (event) {
            JalreNorEvent.Refresh -> loadProfile()
            JalreNorEvent.Submit -> submit()
            JalreNorEvent.Retry -> loadProfile()
            JalreNorEvent.EditCpf -> editCpf()
            JalreNorEvent.EditLastName -> editLastName()
            JalreNorEvent.EditName -> editName()
            JalreNorEvent.EditRut -> editRut()
            JalreNorEvent.EditEmail -> editEmail()
        }
    }

    private fun editCpf() {
        viewModelScope.launch { emitSideEffect(BindingEffect.UpdateField(UserField.CPF)) }
    }

    private fun editEmail() {
        viewModelScope.launch { emitSideEffect(BindingEffect.UpdateField(UserField.EMAIL)) }
    }

    private fun editLastName() {
        viewModelScope.launch { emitSideEffect(BindingEffect.UpdateField(UserField.LASTNAME)) }
    }

    private fun editName() {
        viewModelScope.launch { emitSideEffect(BindingEffect.UpdateField(UserField.NAME)) }
    }

    private fun editRut() {
        viewModelScope.launch { emitSideEffect(BindingEffect.UpdateField(UserField.RUT)) }
    }

    private fun loadProfile() {
        viewModelScope.launch {
            when (val result = profileRepository.getProfile(true)) {
                is Result2.Error -> {
                    // Only the status changes, so fields from an earlier successful load stay in
                    // the state.
                    updateState { withError(it) }
                }

                is Result2.Success -> {
                    // a missing name or e-mail marks the form as having empty fields
                    val isEmpty = result.data.name.isNullOrEmpty() || result.data.email.isNullOrEmpty()
                    // Validation is applied in a second update, on top of the state that already
                    // holds the profile fields.
                    updateState { withProfile(it, result) }

                    // Pix wins over the country code, so a Pix argument with countryCode "cl"
                    // still gets CPF validation instead of RUT validation.
                    if (argument.paymentMethod is FillPersonalInfoPaymentMethod.Pix) {
                        updateState { withPixValidation(isEmpty, result, it) }
                    } else {
                        // The match is exact and case-sensitive, so "BR" or an empty code falls
                        // through to the default branch.
                        when (argument.countryCode) {
                            "br" -> updateState { withBrValidation(isEmpty, result, it) }
                            "cl" -> updateState { withClValidation(isEmpty, result, it) }
                            else -> updateState { withDefaultValidation(isEmpty, it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submit only emits BackAction and sends nothing to the repository.
     */
    private fun submit() {
        viewModelScope.launch {
            emitSideEffect(BindingEffect.BackAction)
        }
    }

    private fun withError(
        state: JalreNorState
    ): JalreNorState {
        return state.copy(status = JalreNorState.Status.Error)
    }

    private fun withProfile(
        state: JalreNorState,
        result: Result2.Success<ProfileResponse>
    ): JalreNorState {
        return state.copy(
            status = JalreNorState.Status.Loaded,
            paymentMethod = argument.paymentMethod,
            name = result.data.name,
            lastName = result.data.lastName,
            email = result.data.email,
            cpf = result.data.cpf,
            rut = result.data.rut
        )
    }

    /**
     * If name is "Ana" and email is set but cpf is null, isEmpty is false and isFieldEmpty becomes
     * true from the CPF check.
     */
    private fun withPixValidation(
        isEmpty: Boolean,
        result: Result2.Success<ProfileResponse>,
        state: JalreNorState,
    ) = state.copy(
        isCpfValidation = true,
        isRutValidation = false,
        isFieldEmpty = if (isEmpty) true else result.data.cpf.isNullOrEmpty()
    )

    /**
     * These are the same flags as the Pix branch: CPF is required and RUT is not.
     */
    private fun withBrValidation(
        isEmpty: Boolean,
        result: Result2.Success<ProfileResponse>,
        state: JalreNorState,
    ) = state.copy(
        isCpfValidation = true,
        isRutValidation = false,
        isFieldEmpty = if (isEmpty) true else result.data.cpf.isNullOrEmpty()
    )

    /**
     * Here the RUT replaces the CPF as the extra required field, so a missing cpf alone leaves
     * isFieldEmpty false.
     */
    private fun withClValidation(
        isEmpty: Boolean,
        result: Result2.Success<ProfileResponse>,
        state: JalreNorState,
    ) = state.copy(
        isCpfValidation = false,
        isRutValidation = true,
        isFieldEmpty = if (isEmpty) true else result.data.rut.isNullOrEmpty()
    )

    /**
     * With no document field checked, only the name and email decide isFieldEmpty, and both
     * document flags are cleared.
     */
    private fun withDefaultValidation(
        isEmpty: Boolean,
        state: JalreNorState
    ) = state.copy(
        isCpfValidation = false,
        isRutValidation = false,
        isFieldEmpty = isEmpty
    )

    private companion object
}
