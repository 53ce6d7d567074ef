package cashbackmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import cashback.MtsCashbackRepository
import kotlinx.coroutines.launch
import result.Result
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse.MtsCashbackPayStatus

/**
 * Tops the wallet up from the MTS cashback balance: pays [bonusAmount] on creation and shows
 * whether the payment went through.
 */
class MtsDrareLixScreenViewModel(
    private val bonusAmount: Int,
    private val mtsCashbackRepository: MtsCashbackRepository,
) : BaseViewModel<MtsDrareLixScreenViewState, MtsDrareLixScreenEffect, MtsDrareLixScreenEvent>(
    MtsDrareLixScreenViewState(amount = bonusAmount)
) {

    init {
        pay()
    }

    @Composable
    fun collectViewState(): State<MtsDrareLixScreenViewState> = collectAsState()

    @Composable
    fun effects(onEffect: (MtsDrareLixScreenEffect) -> Unit) = collectSideEffect(onEffect)

    fun sendEvent(event: MtsDrareLixScreenEvent) = onEvent(event)

    override fun onEvent(event: MtsDrareLixScreenEvent) {
        viewModelScope.launch {
            when (event) {
                MtsDrareLixScreenEvent.BackClick -> emitSideEffect(MtsDrareLixScreenEffect.Back)
                MtsDrareLixScreenEvent.ToWalletsClick -> emitSideEffect(MtsDrareLixScreenEffect.ToWallets)
            }
        }
    }

    /**
     * Only a reply with the Success status counts; an error or any other status is a failure.
     * The cached balance is dropped either way, as the payment may have changed it.
     */
    private fun pay() {
        viewModelScope.launch {
            val result = mtsCashbackRepository.cashbackPay(bonusAmount.toDouble())
            val paid = result is Result.Success && result.data.status == MtsCashbackPayStatus.SUCCESS
            mtsCashbackRepository.clearCache()
            updateState { copy(status = if (paid) MtsDrareLixStatus.SUCCESS else MtsDrareLixStatus.FAILED) }
        }
    }
}
