/*
 * Drives a debug menu that shows a list of toggles for a selected id. The list comes from the
 * local data store or, when that is empty, from a remote repository. Every user action enters
 * through handleEvent, which either changes state with updateState or launches a coroutine that
 * emits a one-shot effect for the screen. The state's selectedId is shared: fetchTelvoFenConfig
 * reads it when the fetch runs, so callers write the id before starting a fetch. Enabled flips
 * stay in memory until saveToggles persists the id and the list.
 */
package telvofen

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import datastore.R
import kotlinx.coroutines.launch
import toggles.TelvoFenMapper
import app.mvi.BaseViewModel
import ru.altavan.core_flagr.api.TelvoFenRepository

/**
 * endpointResolver is used only in saveToggles, to clear the stored endpoint after a new server id
 * is written.
 */
class TelvoFenViewModel(
    private val telvoFenRepository: TelvoFenRepository,
    private val endpointResolver: AuthRepository,
    private val dataStoreRepository: AppDataStore,
    private val application: Application,
) : BaseViewModel<DebugMenuState, DebugMenuEffect, DebugMenuAction>(DebugMenuState()) {

    init {
        // Loading starts as soon as the ViewModel is built, from the default DebugMenuState.
        loadInitialToggles()
    }

    /**
     * Most branches only emit an effect and leave state unchanged. The branches that fetch, reset
     * or save reach the repositories through the helper methods below.
     */
    override fun handleEvent(event: DebugMenuAction) {
        when (event) {
            DebugMenuAction.AddServerEvent -> {
                refreshOnStart()
            }
            is DebugMenuAction.FocusEvent -> showDialog()
            is DebugMenuAction.ServerSelectedEvent -> openToggleDetails(event.id)
            is DebugMenuAction.ServerNameChangedEvent -> selectToggleId(event.id)
            DebugMenuAction.RetryEvent -> emitRetryEffect()
            DebugMenuAction.ResetEvent -> resetAndReload()
            DebugMenuAction.SaveTogglesEvent -> saveToggles()
            DebugMenuAction.BackEvent -> emitDismiss()
            DebugMenuAction.CloseEvent -> emitCloseEffect()
            DebugMenuAction.NavigateBackEvent -> emitNavigateBack()
            DebugMenuAction.GoBackEvent -> emitGoBack()
            DebugMenuAction.EmitSaveEvent -> emitSaveEffect()
            DebugMenuAction.FirstEffectEvent -> emitFirstEffect()
            DebugMenuAction.ShowToastEvent -> emitShowToast()
            is DebugMenuAction.ToggleDisabledEvent -> updateToggleEnabled(event.id, false)
            is DebugMenuAction.ToggleEnabledEvent -> updateToggleEnabled(event.id, true)
            // Each design-system row has the effect that DebugMenuScreen routes to its screen.
            DebugMenuAction.OnPartnerBannerClick -> viewModelScope.launch { emitEffect(DebugMenuEffect.Dismiss) }
            DebugMenuAction.OnBoostBannerClicked -> viewModelScope.launch { emitEffect(DebugMenuEffect.Confirm) }
            DebugMenuAction.OnConnectVerificationProviderClicked -> viewModelScope.launch { emitEffect(DebugMenuEffect.BuySolteTiaAction) }
            DebugMenuAction.OnLegalClick -> viewModelScope.launch { emitEffect(DebugMenuEffect.RefreshCardAction) }
            DebugMenuAction.OnCpfConnectClicked -> viewModelScope.launch { emitEffect(DebugMenuEffect.BiometricConfirmAction) }
            DebugMenuAction.OnInitObservers -> viewModelScope.launch { emitEffect(DebugMenuEffect.Cancel) }
            DebugMenuAction.OnCardChanged -> viewModelScope.launch { emitEffect(DebugMenuEffect.Reset) }
        }
    }

    /**
     * loadSelectedOption is a suspend call and finishes before the fetch. This means selectedId
     * already holds the stored value when fetchTelvoFenConfig reads it.
     */
    private fun loadInitialToggles() {
        viewModelScope.launch {
            loadSelectedOption()

            val toggles = dataStoreRepository.getTelvoFen()

            if (toggles.isEmpty()) {
                // fetchTelvoFenConfig launches its own coroutine, so this one returns without
                // waiting for the network result.
                fetchTelvoFenConfig()
            } else {
                updateState { copy(toggles = toggles, isLoading = false) }
            }
        }
    }

    private suspend fun loadSelectedOption() {
        val options = application.resources.getStringArray(R.array.toggle_options)
        val locale = dataStoreRepository.getLocale()
        // The picker is shown when the stored value is not one of the known options
        val showDialog = !options.contains(locale)
        // If no value is stored, selectedId becomes "" and the picker is shown. A null value is
        // never in the options array.
        updateState { copy(options = options.asList(), selectedId = locale.orEmpty(), showDialog = showDialog) }
    }

    /**
     * The new id is written and the old list cleared before the fetch starts, so the request uses
     * the chosen id and no stale rows remain.
     */
    private fun openToggleDetails(toggleId: String) {
        viewModelScope.launch {
            updateState { copy(selectedId = toggleId, showDialog = false, toggles = emptyList()) }
            emitEffect(DebugMenuEffect.Back)
            fetchTelvoFenConfig()
        }
    }

    private fun emitFirstEffect() {
        viewModelScope.launch { emitEffect(DebugMenuEffect.FirstEffect) }
    }

    private fun emitNavigateBack() {
        viewModelScope.launch { emitEffect(DebugMenuEffect.NavigateBack) }
    }

    /**
     * This only changes the id and empties the list. Nothing is fetched until AddServerEvent or
     * ServerSelectedEvent starts a fetch.
     */
    private fun selectToggleId(toggleId: String) {
        viewModelScope.launch {
            updateState { copy(selectedId = toggleId, toggles = emptyList()) }
        }
    }

    private fun showDialog() {
        viewModelScope.launch {
            updateState { copy(showDialog = true) }
        }
    }

    private fun emitCloseEffect() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.Close)
        }
    }

    private fun fetchTelvoFenConfig() {
        viewModelScope.launch {
            // The list is cleared before the request, so a null response leaves it empty rather
            // than showing the previous id's toggles.
            updateState { copy(isLoading = true, toggles = emptyList()) }
            val response = telvoFenRepository.getTelvoFen(state.value.selectedId)
            if (response != null) {
                val toggles = with(TelvoFenMapper) { response.toTelvoFen() }
                updateState { copy(isLoading = false, toggles = toggles) }
            } else {
                updateState { copy(isLoading = false) }
            }
        }
    }

    private fun emitRetryEffect() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.Retry)
        }
    }

    /**
     * This clears onboarding and the debug server URL, then reruns the full initial load. With the
     * URL cleared, the toggles are read again from the data store and fetched if that list is
     * empty.
     */
    private fun resetAndReload() {
        viewModelScope.launch {
            dataStoreRepository.resetOnboarding()
            dataStoreRepository.setDebugServerUrl(null)
            loadInitialToggles()
        }
    }

    private fun emitDismiss() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.Dismiss)
        }
    }

    private fun emitGoBack() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.GoBack)
        }
    }

    private fun refreshOnStart() {
        viewModelScope.launch {
            fetchTelvoFenConfig()
        }
    }

    /**
     * The id must exist in the current list, because first throws otherwise. For example, with
     * toggles [a, b] and id b, index 1 is replaced by a copy with the new enabled value, and the
     * whole list is written back.
     */
    private fun updateToggleEnabled(toggleId: String, isEnabled: Boolean) {
        viewModelScope.launch {
            val toggles = state.value.toggles.toMutableList()
            val toggle = toggles.first { it.id == toggleId }
            val index = toggles.indexOf(toggle)
            toggles[index] = toggle.copy(enabled = isEnabled)
            updateState { copy(toggles = toggles) }
        }
    }

    private fun emitSaveEffect() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.Save)
        }
    }

    private fun emitShowToast() {
        viewModelScope.launch {
            emitEffect(DebugMenuEffect.ShowToast)
        }
    }

    /**
     * The selected id is stored as the debug server URL and the endpoint is cleared before the
     * in-memory toggles are saved. The token-update flag is set before Dismiss closes the menu.
     */
    private fun saveToggles() {
        viewModelScope.launch {
            dataStoreRepository.setDebugServerUrl(state.value.selectedId)
            endpointResolver.clearEndpoint()
            dataStoreRepository.saveTelvoFen(state.value.toggles)
            dataStoreRepository.setNeedUpdateNotificationToken(true)
            emitEffect(DebugMenuEffect.Dismiss)
        }
    }
}
