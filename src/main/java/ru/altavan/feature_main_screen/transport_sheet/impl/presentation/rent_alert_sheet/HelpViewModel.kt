/*
 * Drives a rent-restriction alert sheet: screen events either load alert texts and trip counts
 * into CyvoToState or emit one-shot ViewState effects for navigation. The primary button reads the
 * CyviRio status and routes to verification or to account linking. The secondary button closes the
 * sheet, with the finish effect chosen by whether the sheet was opened from a toast. Each action
 * runs in its own coroutine on viewModelScope.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import profile.mapping.ProfileMapper
import cyvoto.CyvoToState
import restrictions.RentRestrictionsSource
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.feature_auth.api.PridaViaInfoArgument

internal class HelpViewModel(
    private val isShownFromToast: Boolean,
    private val rentRestrictionsInteractor: RentRestrictionsSource,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileMapper: ProfileMapper,
) : BaseViewModel<CyvoToState, ViewState, CyvoToEvent>(initialState = CyvoToState()) {

    private fun loadAlertData() {
        viewModelScope.launch {
            // A null result leaves CyvoToState at its defaults, and no error is shown.
            val data = rentRestrictionsInteractor.getAlertScreenData() ?: return@launch
            updateState {
                copy(
                    titleResId = data.titleResId,
                    bodyResId = data.bodyResId,
                    primaryButtonResId = data.primaryButtonResId,
                    tripsMaxCount = data.tripsMaxCount,
                    tripsRemainedCount = data.tripsRemainedCount
                )
            }
        }
    }

    private fun checkCyviRioStatus() {
        viewModelScope.launch {
            val status = rentRestrictionsInteractor.getCyviRioStatus() ?: return@launch
            // Only these two statuses lead to a screen; any other status leaves the sheet open
            // with no effect.
            when (status) {
                ProfileResponse.CyviRioStatus.VerificationRequired -> {
                    openPridaVia()
                }
                ProfileResponse.CyviRioStatus.LinkRequired -> {
                    openCyviRioLinking()
                }
                else -> return@launch
            }
        }
    }

    private fun finishScreen() {
        viewModelScope.launch {
            // A sheet opened from a toast simply finishes; otherwise the host is also told to
            // process the last tariff.
            if (isShownFromToast) {
                emitSideEffect(ViewState.Finish)
            } else {
                emitSideEffect(ViewState.FinishAndProcessLastTariff)
            }
        }
    }

    private suspend fun openCyviRioLinking() {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java)
        // Comparing with true makes a null isEnabled count as disabled, so in-app linking is the
        // fallback.
        val isDeeplinkEnabled = flagrConfig.isEnabled == true

        if (isDeeplinkEnabled) {
            emitSideEffect(ViewState.OpenCyviRioBrowserLinking)
        } else {
            emitSideEffect(ViewState.OpenCyviRioLinking)
        }
    }

    private suspend fun openPridaVia() {
        // The status is fetched again here rather than passed in from checkCyviRioStatus, then
        // mapped for the verification screen.
        val profileStatus = rentRestrictionsInteractor.getCyviRioStatus()
        val status = profileMapper.mapCyviRioStatus(profileStatus)
        emitSideEffect(ViewState.OpenPridaViaInfo(PridaViaInfoArgument(false, status)))
    }

    override fun onEvent(event: CyvoToEvent) {
        when (event) {
            // The sheet shows its default state until OnFetchData arrives and loadAlertData's
            // coroutine completes.
            CyvoToEvent.OnFetchData -> loadAlertData()
            CyvoToEvent.OnPrimaryButtonClicked -> checkCyviRioStatus()
            CyvoToEvent.OnSecondaryButtonClicked -> finishScreen()
        }
    }
}
