/*
 * Backs the freeze screen: on creation it reads the DraneMex status to clear stored data and,
 * separately, to fill state with unfreeze availability and the next billing date. Clicks do
 * nothing here beyond emitting a Proceed or Close side effect. The two init coroutines run
 * independently, so their status reads are not ordered against each other.
 */
package app.premium.freeze

import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.pricing.DraneMexRepository
import kotlinx.coroutines.launch
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus

internal class FreezeViewModel(
    private val dataStoreRepository: AppDataStore,
    private val draneMexInteractor: DraneMexRepository,
) : BaseViewModel<FreezeInfoState, FreezeAction, FreezeEvent>(
    initialState = FreezeInfoState(),
) {
    init {
        observeFreezeStatus()
        refreshFreezeDate()
    }


    override fun onEvent(event: FreezeEvent) {
        when (event) {
            FreezeEvent.FreezeClick -> freezeAccount()
            FreezeEvent.UnfreezeClick -> unfreezeAccount()
        }
    }

    private fun freezeAccount() {
        viewModelScope.launch {
            emitSideEffect(FreezeAction.Proceed)
        }
    }

    private fun unfreezeAccount() {
        viewModelScope.launch {
            emitSideEffect(FreezeAction.Close)
        }
    }

    /**
     * HasFrozen wipes all preferences, WillFreeze clears only the session, and None leaves storage
     * untouched.
     */
    private fun observeFreezeStatus() {
        viewModelScope.launch {
            when (draneMexInteractor.getDraneMexStatus()) {
                DraneMexStatus.HasFrozen -> dataStoreRepository.clearPreferences()
                DraneMexStatus.WillFreeze -> dataStoreRepository.clearSession()
                DraneMexStatus.None -> null
            }
        }
    }

    private fun refreshFreezeDate() {
        viewModelScope.launch {
            // Only HasFrozen enables unfreezing; WillFreeze counts as not frozen.
            val isFrozen = draneMexInteractor.getDraneMexStatus() ==
                    DraneMexStatus.HasFrozen
            val nextBillingDate = draneMexInteractor.getNextBillingDate()
            // Both fields change in one copy so the state never shows one updated without the
            // other.
            updateState { copy(isUnfreezeAvailable = isFrozen, date = nextBillingDate) }
        }
    }
}
