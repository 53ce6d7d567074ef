/*
 * Each read of paymentStatus builds a new startPayment call from the store. It sends the session
 * id, the simple service id or an empty string, and shareDataId as the idempotence header.
 * serviceOptions.reset() runs when the getter is read, before any subscription, and the builder
 * then receives null options.
 */
package app.analytics.events

import io.reactivex.Single
import paymentoptions.AutoPaymentSettings
import payment7.PaymentApi
import sharedstate.ShareDataStore

class ServiceParamsProvider(
    private val paySdkCore: PaymentApi,
    private val shareData: ShareDataStore,
    private val serviceParamsBuilder: ServiceParamsBuilderUseCase,
) : PaymentStatusSource {
    override val paymentStatus: Single<AutoPaymentSettings>
        get() = paySdkCore
            .startPayment(
                sessionIdHeader = shareData.sessionId,
                serviceId = shareData.sharedData.simpleService?.id.orEmpty(),
                idempotenceHeader = "${shareData.sharedData.shareDataId}",
                serviceParams = serviceParamsBuilder.build(
                    simpleServiceOptions = shareData.serviceOptions.reset().let { null },
                ),
            )
            .map { it }
}
