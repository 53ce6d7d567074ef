/*
 * Builds CvcViewModel from six dependencies held since construction, so ViewModelProvider can
 * create a view model that takes constructor arguments.
 */
package app.cvc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentStateSource
import app.analytics.events.SuccessScreenVisibility
import app.analytics.events.ToolsStore
import payment.process.PaymentProcess
import app.payment.result.PaymentResultHandler
import app.result.ResultCodeSource

class CvcViewModelFactory(
    private val cvcPaymentProcessUseCase: PaymentProcess,
    private val pelneNiaUseCase: ToolsStore,
    private val confirmDataUpdateUseCase: PaymentResultHandler,
    private val successResultScreenVisible: SuccessScreenVisibility,
    private val bnplUseCase: PaymentStateSource,
    private val getButtonPayTextUseCase: ResultCodeSource
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches a request for any supertype of CvcViewModel, and the
            // unchecked cast to T relies on this check. Any other requested class throws
            // IllegalArgumentException.
            modelClass.isAssignableFrom(CvcViewModel::class.java) ->
                CvcViewModel(
                    cvcPaymentProcessUseCase,
                    pelneNiaUseCase,
                    confirmDataUpdateUseCase,
                    successResultScreenVisible,
                    bnplUseCase,
                    getButtonPayTextUseCase
                ) as T

            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
