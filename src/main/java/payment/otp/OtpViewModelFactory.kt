/*
 * Builds OtpViewModel for a ViewModelProvider, passing the eight dependencies it holds straight to
 * the constructor in the same order; each create call yields a new view model sharing those same
 * dependency instances.
 */
package payment.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import sharedstate.ShareDataStore
import app.analytics.events.ConfirmationController
import app.analytics.events.OtpInteractor
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible as SuccessResultScreenVisibility

internal class OtpViewModelFactory(
    private val otpUseCase: OtpInteractor,
    private val successResultScreenVisible: SuccessResultScreenVisibility,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaymentView2,
    private val shareDataRepository: ShareDataStore,
    private val autoPaymentRegisterUseCase: ConfirmationController,
    private val metricPushEvent: PaymentView,
    private val bnplUseCase: PaymentStateSource,
) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom accepts OtpViewModel or any supertype of it, such as ViewModel itself, and
     * the cast to T is unchecked; any other class gets IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OtpViewModel::class.java)) {
            return OtpViewModel(
                otpUseCase,
                successResultScreenVisible,
                resultMessageUseCase,
                analyticsUseCase,
                shareDataRepository,
                autoPaymentRegisterUseCase,
                metricPushEvent,
                bnplUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
