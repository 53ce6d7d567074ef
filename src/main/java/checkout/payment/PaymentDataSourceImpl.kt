/*
 * Wraps two PaymentApi calls for the card-binding path, and keys each one by the session id held
 * in ShareDataStore. Each call clears the stored error when subscribed and records the payError of
 * a PayException failure, so the store holds only the outcome of the latest request.
 */
package checkout.payment

import app.payment.binding.CardBinding
import io.reactivex.Single
import pay.error.PayException
import confirm.PaymentInput
import app.rx.doOnSingleError
import payment7.PaymentApi
import payment.session.PaymentSession
import sharedstate.ShareDataStore

internal class PaymentDataSourceImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : PaymentDataSource {

    override fun startPayment(inputType: PaymentInput): Single<CardBinding> {
        // The input is written to shared data before the request is built, so readers of
        // confirmInputType see it even if the Single fails or is never subscribed.
        shareDataRepository.sharedData.confirmInputType = inputType

        return paySdkCoreRepository
            .addNewCardEwalletConfirm(shareDataRepository.sessionId)
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { error: PayException ->
                shareDataRepository.setPayError(
                    error.payError
                )
            }
            .map { result -> result }
    }

    /**
     * Unlike startPayment, this leaves shared data untouched apart from the error hooks; params is
     * passed through to getPaymentSession unchanged.
     */
    override fun loadPaymentParams(params: String): Single<PaymentSession> =
        paySdkCoreRepository
            .getPaymentSession(shareDataRepository.sessionId, params)
            .doOnSubscribe { shareDataRepository.clearError() }
            .doOnSingleError { error: PayException ->
                shareDataRepository.setPayError(error.payError)
            }
            .map { result -> result }

}
