/*
 * Creates PaymentResultViewModel for the lifecycle library's ViewModelProvider and passes it the
 * five dependencies held here unchanged; PaymentResultModule builds this factory from the SDK
 * singleton.
 */
package payment.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.PaymentProcessStarter
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible
import app.analytics.events.ToolsStore
import sharedstate.ShareDataStore

/**
 * Фабрика для создания ViewModel.
 */
class PaymentResultViewModelFactory(
    private val pelneNiaUseCase: ToolsStore,
    private val paymentProcessUseCase: PaymentProcessStarter,
    private val shareDataRepository: ShareDataStore,
    private val successResultScreenVisible: SuccessResultScreenVisible,
    private val resultMessageUseCase: ResultMessageProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This accepts PaymentResultViewModel or any of its supertypes, which is why the unchecked
        // cast to T holds.
        if (modelClass.isAssignableFrom(PaymentResultViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PaymentResultViewModel(
                pelneNiaUseCase,
                paymentProcessUseCase,
                shareDataRepository,
                successResultScreenVisible,
                resultMessageUseCase
            ) as T
        }
        // Any other requested class ends here, so the factory serves only this one ViewModel.
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
