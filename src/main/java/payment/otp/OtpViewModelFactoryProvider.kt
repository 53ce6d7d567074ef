/*
 * Assembles an OtpViewModelFactory from seven caller-supplied dependencies plus a BnplRepository
 * built here, so callers never provide the payment state source themselves.
 */
package payment.otp

import ru.telvolin.paysdk.PaySdk
import sharedstate.ShareDataStore
import app.analytics.events.BnplRepository
import app.analytics.events.ConfirmationController
import app.analytics.events.OtpInteractor
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import usecase.SuccessResultScreenVisible as SuccessResultScreenVisibility

internal object OtpViewModelFactoryProvider {

    /**
     * Создаем фабрику для ViewModel экрана ввода кода
     */
    fun createFactory(
        otpUseCase: OtpInteractor,
        successResultScreenVisible: SuccessResultScreenVisibility,
        resultMessageUseCase: ResultMessageProvider,
        analyticsUseCase: PaymentView2,
        shareDataRepository: ShareDataStore,
        autoPaymentRegisterUseCase: ConfirmationController,
        metricPushEvent: PaymentView,
    ): OtpViewModelFactory {
        // A new BnplRepository is made on every call from the config and payComponent of
        // PaySdk.getInstance(), read at call time, and passed last to fill the bnplUseCase slot.
        return OtpViewModelFactory(
            otpUseCase,
            successResultScreenVisible,
            resultMessageUseCase,
            analyticsUseCase,
            shareDataRepository,
            autoPaymentRegisterUseCase,
            metricPushEvent,
            BnplRepository(PaySdk.getInstance().config, PaySdk.getInstance().payComponent)
        )
    }
}
