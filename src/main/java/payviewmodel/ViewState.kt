/*
 * Holds the pay screen's payment status in a StateFlow that starts as Processing. Each payment
 * attempt resets the status to Processing, runs the API call chosen by the pay type in
 * viewModelScope, and turns the Result2 into Paid or Failed.
 */
package payviewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result2.Result2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import ru.altavan.feature_pay.api.PayType

/**
 * The pay screen's model (PayContainerFragment): pays what [payType] names as soon as the screen
 * opens, and again on [retry] after a failure.
 */
class ViewState(
    private val payType: PayType,
    private val paymentApi: PaymentApi,
) : ViewModel() {

    sealed class Status {
        data object Processing : Status()
        data object Paid : Status()
        data class Failed(val message: String?) : Status()
    }

    private val mutableStatus = MutableStateFlow<Status>(Status.Processing)
    val status: StateFlow<Status> = mutableStatus

    init {
        pay()
    }

    fun retry() = pay()

    private fun pay() {
        // Resetting here lets a retry after Failed show progress again before the new result
        // arrives.
        mutableStatus.value = Status.Processing
        viewModelScope.launch {
            val result = when (payType) {
                is PayType.Debt -> paymentApi.repayDebt()
            }
            // On success the payment cache is cleared inside also, before Paid is published to
            // observers.
            mutableStatus.value = when (result) {
                is Result2.Success -> Status.Paid.also { paymentApi.clearCache() }
                is Result2.Error -> Status.Failed(result.message)
            }
        }
    }
}
