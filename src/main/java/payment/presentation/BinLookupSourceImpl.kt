/*
 * Fetches card BIN info through the payment API, using the session id from shared state. It copies
 * each result into the shared flow data's cardInfo and then passes the result on unchanged.
 */
package payment.presentation

import app.payment.info.PaymentMethodInfo
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

class BinLookupSourceImpl(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : BinLookupSource {

    override fun getBinInfo(bin: String): Single<PaymentMethodInfo> {
        return paySdkCoreRepository
            .getCardBinInfo(shareDataRepository.sessionId, bin)
            .map { result -> saveResultToCache(result) }
    }

    /**
     * Replaces the stored flow data with a copy that holds the new card info, but only if flow
     * data already exists.
     */
    private fun saveResultToCache(result: PaymentMethodInfo) = result.also { binInfo ->
        shareDataRepository.pelneNiaFlowData?.let { flowData ->
            shareDataRepository.pelneNiaFlowData = flowData.copy(cardInfo = binInfo)
        }
    }
}
