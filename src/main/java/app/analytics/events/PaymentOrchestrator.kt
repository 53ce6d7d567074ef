/*
 * Adds the current flow's card through PaymentApi.addCard, sending the stored SSO token or an
 * empty string. Subscribing clears the store's error, and a failure records its payError in the
 * store. The card is read with !! when the Single is built, so the flow data must hold a current
 * payment tool card.
 */
package app.analytics.events

import app.payment.binding.BindingSession
import app.rx.doOnSingleError
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PaymentOrchestrator(
    private val paySdkCore: PaymentApi,
    private val shareData: ShareDataStore,
) : PaymentStateSource2 {

    override fun loadPaymentState(): Single<BindingSession> =
        paySdkCore
            .addCard(
                ssoTokenId = shareData.serviceOptions.ssoTokenId.orEmpty(),
                cardDomainModel = shareData.pelneNiaFlowData?.currentPaymentTool?.card!!,
            )
            .doOnSubscribe {
                shareData.clearError()
            }
            .doOnSingleError {
                shareData.setPayError(it.payError)
            }
            .map { it }
}
