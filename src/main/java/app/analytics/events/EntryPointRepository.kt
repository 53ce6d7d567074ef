/*
 * Requests entry points from PaymentApi using the stored session id and the service params id,
 * sending an empty string when no id is stored.
 */
package app.analytics.events

import io.reactivex.Single
import payment.model.PaymentInfo
import payment7.PaymentApi
import sharedstate.ShareDataStore

class EntryPointRepository(
    private val paySdkCore: PaymentApi,
    private val shareData: ShareDataStore,
) : EntryPointSource {
    override fun fetchEntryPoints(): Single<PaymentInfo> = paySdkCore.getEntryPoints(
        sessionIdHeader = shareData.sessionId,
        serviceId = shareData.sharedData.servicesParams?.id.orEmpty()
    )
}
