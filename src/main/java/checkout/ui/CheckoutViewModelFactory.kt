/*
 * Lets ViewModelProvider build CheckoutViewModel with constructor arguments by passing on the five
 * dependencies it holds. Every ViewModel it creates receives the same dependency instances.
 */
package checkout.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import pay.theme.SessionSource
import interactor.PaymentToolsUseCase
import app.analytics.events.PaymentView
import app.payment2.PaymentOptionsSource
import app.payment2.ShareDataHandler

internal class CheckoutViewModelFactory(
    private val userAuthInfoUseCase: SessionSource,
    private val paymentScenarioInfoUseCase: PaymentOptionsSource,
    private val pelneNiaUseCase: PaymentToolsUseCase,
    private val metricPushEvent: PaymentView,
    private val sharedDataUseCase: ShareDataHandler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom also matches a supertype such as ViewModel, and the unchecked cast
            // to T holds because CheckoutViewModel is an instance of it.
            modelClass.isAssignableFrom(CheckoutViewModel::class.java) ->
                CheckoutViewModel(
                    userAuthInfoUseCase,
                    paymentScenarioInfoUseCase,
                    pelneNiaUseCase,
                    metricPushEvent,
                    sharedDataUseCase
                ) as T

            else -> {
                // Any other requested class fails here instead of producing a ViewModel.
                throw IllegalArgumentException("Unknown ViewModel Class")
            }
        }
}
