package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.menu.MenuState
import profile.GetProfileInteractor

class MenuViewModel(
    private val getProfileInteractor: GetProfileInteractor
) : ViewModel() {

    private val mutableState = MutableStateFlow(MenuState())
    val state: StateFlow<MenuState> = mutableState.asStateFlow()

    /**
     * Buffered channel: each effect reaches exactly one collector once and waits in the buffer
     * until the screen collects it. When the buffer is full, send suspends instead of dropping the
     * effect.
     */
    private val sideEffects = Channel<MenuSideEffect>(Channel.BUFFERED)
    val sideEffectFlow: Flow<MenuSideEffect> = sideEffects.receiveAsFlow()

    private suspend fun sendIntent(intent: MenuIntent) {
        when (intent) {
            MenuIntent.NavigateBack -> sideEffects.send(MenuSideEffect.NavigateBack)
            MenuIntent.Profile -> sideEffects.send(MenuSideEffect.OpenProfile)
            MenuIntent.History -> sideEffects.send(MenuSideEffect.OpenHistory)
            MenuIntent.OpenBikeDetails -> sideEffects.send(MenuSideEffect.OpenBikeDetails)
            MenuIntent.OpenTermsOfUse -> sideEffects.send(MenuSideEffect.OpenTermsOfUse)
            is MenuIntent.OpenPromoCode -> sideEffects.send(MenuSideEffect.OpenPromoCode(intent.launcher))
            MenuIntent.OpenSubscriptions -> sideEffects.send(MenuSideEffect.OpenSubscriptions)
            MenuIntent.OpenPaymentMethods -> sideEffects.send(MenuSideEffect.OpenPaymentMethods)
            MenuIntent.ConnectService -> sideEffects.send(MenuSideEffect.ConnectService)
        }
    }

    /**
     * update retries the reducer on concurrent writes, so the reducer must be a pure function of
     * its argument.
     */
    private suspend fun updateState(reducer: (MenuState) -> MenuState) {
        mutableState.update(reducer)
    }

    fun openPromoCode(launcher: ActivityResultLauncher<Intent>) {
        viewModelScope.launch {
            sendIntent(MenuIntent.OpenPromoCode(launcher))
        }
    }

    fun openSubscriptions() {
        viewModelScope.launch {
            sendIntent(MenuIntent.OpenSubscriptions)
        }
    }

    fun launchFlowsCollector() {
        viewModelScope.launch {
            launch {
                // Runs until the ViewModel is cleared. Each call to launchFlowsCollector adds
                // another collector of the same flow.
                getProfileInteractor.isMtsAuthorized().collect { isAuthorized ->
                    // A missing value is treated as not authorized
                    updateState { menuState -> menuState.copy(showConnectService = isAuthorized ?: false) }
                }
            }
        }
    }
}
