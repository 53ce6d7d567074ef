/*
 * Backs the rent-not-allowed sheet. UI events enter through onAction, and each branch runs in
 * viewModelScope. OnFetchData loads the blocked-screen resource ids into RentNotAllowedState. Both
 * buttons read the restriction status and answer with one-shot ViewState side effects rather than
 * state changes. A null status from the source ends the coroutine without emitting anything.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.transport.rentnotallowed.RentNotAllowedState
import kotlinx.coroutines.launch
import profile.mapping.ProfileMapper
import restrictions.RentRestrictionsSource
import ru.altavan.base_rent_restrictions.api.entity.RentBlockedScreenData
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.data_profile.api.entity.response.ProfileResponse.CyviRioStatus
import ru.altavan.feature_auth.api.PridaViaInfoArgument

/**
 * The three generic arguments are the state, side-effect and action types, and the state starts
 * from an empty RentNotAllowedState.
 */
internal class HelpViewModel(
    private val rentRestrictionsInteractor: RentRestrictionsSource,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileMapper: ProfileMapper
) : BaseViewModel<RentNotAllowedState, ViewState, RentNotAllowedAction>(
    RentNotAllowedState()
) {
    fun onAction(event: RentNotAllowedAction) {
        when (event) {
            RentNotAllowedAction.OnFetchData -> fetchBlockedScreenData()
            RentNotAllowedAction.OnPrimaryButtonClicked -> checkCyviRioStatus()
            RentNotAllowedAction.OnSecondaryButtonClicked -> { confirm() }
        }
    }

    /**
     * Only the four listed statuses lead to navigation, and any other status emits nothing. For
     * example, LinkRequired checks a remote flag before choosing a linking target, while
     * VerificationRequired fetches the status again.
     */
    private fun checkCyviRioStatus() {
        viewModelScope.launch {
            val cyviRioStatus = rentRestrictionsInteractor.getCyviRioStatus() ?: return@launch
            when (cyviRioStatus) {
                CyviRioStatus.Restricted -> {
                    emitSideEffect(ViewState.OpenHelpSheet)
                }

                CyviRioStatus.VerificationRequired -> {
                    openPridaViaInfo()
                }

                CyviRioStatus.LinkRequired -> {
                    openCyviRioLinking()
                }

                CyviRioStatus.AgeRestricted -> {
                    emitSideEffect(ViewState.Finish)
                }

                else -> {}
            }
        }
    }

    private fun confirm() {
        viewModelScope.launch {
            val cyviRioStatus = rentRestrictionsInteractor.getCyviRioStatus() ?: return@launch
            // Here AgeRestricted opens the help sheet, while checkCyviRioStatus emits Finish for the
            // same status.
            if (cyviRioStatus == CyviRioStatus.AgeRestricted)
                emitSideEffect(ViewState.OpenHelpSheet)
            else
                emitSideEffect(ViewState.Finish)
        }
    }

    private suspend fun openCyviRioLinking() {
        val cyviRioDeeplinkConfig = flagrConfigRepository.getFlagrConfig(
            CyviRioDeeplinkConfig::class.java
        )
        // The comparison with true treats a null isEnabled as disabled, so a missing flag falls
        // back to in-app linking instead of browser linking.
        if (cyviRioDeeplinkConfig.isEnabled == true) {
            emitSideEffect(ViewState.OpenCyviRioBrowserLinking)
        } else {
            emitSideEffect(ViewState.OpenCyviRioLinking)
        }
    }

    private suspend fun openPridaViaInfo() {
        // The status is read again here instead of being passed in from checkCyviRioStatus, so it
        // can be null or differ from the value the caller matched on. It is handed to the mapper
        // unchecked.
        val cyviRioStatus = rentRestrictionsInteractor.getCyviRioStatus()
        emitSideEffect(
            ViewState.OpenPridaViaInfo(
                PridaViaInfoArgument(
                    isFromProfile = false,
                    cyviRioStatus = profileMapper.mapCyviRioStatus(cyviRioStatus)
                )
            )
        )
    }

    private fun fetchBlockedScreenData() {
        viewModelScope.launch {
            val data = rentRestrictionsInteractor.getBlockedScreenData()
            // Null data clears all five resource ids in the state instead of keeping the previous
            // ones.
            updateState { state -> state.withBlockedScreenData(data) }
        }
    }

    /**
     * Only the five resource ids change, and copy leaves every other field of the state untouched.
     */
    private fun RentNotAllowedState.withBlockedScreenData(
        data: RentBlockedScreenData?
    ): RentNotAllowedState = this.copy(
        titleResId = data?.titleResId,
        bodyResId = data?.bodyResId,
        imageResId = data?.imageResId,
        primaryButtonResId = data?.primaryButtonResId,
        secondaryButtonResId = data?.secondaryButtonResId
    )
}
