/*
 * Handles onboarding events. The init event launches setShowed(true) on the data store, and the
 * done event emits a Close side effect. Each runs in its own coroutine on viewModelScope.
 */
package onboarding

import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class OnboardingViewModel(private val dataStoreRepository: AppDataStore) : BaseViewModel<OnboardingState, OnboardingEffect, OnboardingEvent>(OnboardingState()) {

    /**
     * Each branch only starts a coroutine and returns at once, and no state is changed here.
     */
    override fun onEvent(event: OnboardingEvent) {
        when (event) {
            OnboardingEvent.OnDoneClicked -> {
                emitClose()
            }
            OnboardingEvent.OnInit -> {
                markOnboardingShown()
            }
        }
    }

    private fun emitClose() {
        viewModelScope.launch {
            emitSideEffect(OnboardingEffect.Close)
        }
    }

    private fun markOnboardingShown() {
        viewModelScope.launch {
            dataStoreRepository.setShowed(true)
        }
    }
}
