/*
 * Serves loyalty balance info for a payment session, either from a cache held in the shared data
 * store or from the payment API. A fetch sends the session id and the amount as a string. In the
 * refill scenario it clears the cache first. On success it marks carousel promos whose complex
 * type matches an available tool, then writes the result back to the cache. getPaymentMethods only
 * reads that cache, so it returns null until a fetch has stored promos.
 */
package app.analytics.events

import app.loyalty.CarouselPromo
import app.loyalty.LoyaltyInfo
import app.payment.core.PayErrorCode
import app.payment.method.PaymentMethodType
import app.payment.model2.ScenarioType
import app.rx.doOnSingleError
import io.reactivex.Single
import java.math.BigDecimal
import payment7.PaymentApi
import sharedstate.ShareDataStore

class LoyaltyRepository(
    private val shareDataRepository: ShareDataStore,
    private val paySdkCoreRepository: PaymentApi
) : BalanceRepository {

    override val isBalanceCached: Boolean
        get() = shareDataRepository.sharedData.loyaltyData != null

    override fun fetchBalance(amount: BigDecimal, needCachedValue: Boolean): Single<LoyaltyInfo> {
        return Single.just(needCachedValue)
            .flatMap { isNeed ->
                if (isNeed) {
                    // If nothing is cached, this falls back to a network fetch, so needCachedValue
                    // = true still yields a result on an empty cache.
                    getCachedBalance()?.let { Single.just(it) } ?: fetchLoyaltyInfo(amount)
                } else {
                    fetchLoyaltyInfo(amount)
                }
            }
    }

    override fun clearBalanceCache() {
        shareDataRepository.sharedData.loyaltyData = null
    }

    override fun getCachedBalance(): LoyaltyInfo? = shareDataRepository.sharedData.loyaltyData

    private fun fetchLoyaltyInfo(amount: BigDecimal): Single<LoyaltyInfo> {
        return paySdkCoreRepository.getLoyaltyInfo(shareDataRepository.sessionId, amount.toString())
            .doOnSubscribe { disposable ->
                val scenario = shareDataRepository.sharedData.scenarioType
                // In the refill scenario the cache is emptied at subscription time, before the
                // response arrives, so no earlier balance survives a refill fetch.
                if (scenario == ScenarioType.REFILL) {
                    clearBalanceCache()
                }
            }
            .doOnSingleError { error ->
                if (error.payError.getErrorType() == PayErrorCode.ERROR_LOYALTY_UNAVAILABLE) {
                    val sharedData = shareDataRepository.sharedData
                    // On the loyalty-unavailable error, only the chips of the already cached entry
                    // are dropped and its other fields stay; with nothing cached the value stays
                    // null.
                    sharedData.loyaltyData = sharedData.loyaltyData?.copy(pelneNiaChips = null)
                }
            }
            .map { loyalty ->
                applyDecorationsToLoyalty(loyalty)
            }
            .map { loyalty -> saveLoyalty(loyalty) }
    }

    // Marks promos whose complex type is among the currently available payment tools.
    private fun applyDecorationsToLoyalty(loyalty: LoyaltyInfo): LoyaltyInfo {
        val activeTools = shareDataRepository.sharedData.pelneNiaFlowData?.paymentMethods?.pelneNia
        // isVisibleSelect is true only when some active tool shares the promo's complex type; with
        // no known tools every promo gets false, and a null promo list stays null.
        val decorated = loyalty.carouselPromos?.map { promo ->
            promo.copy(isVisibleSelect = activeTools?.firstOrNull { it.complexType == promo.complexType } != null)
        }
        return loyalty.copy(carouselPromos = decorated)
    }

    private fun saveLoyalty(loyalty: LoyaltyInfo): LoyaltyInfo {
        shareDataRepository.sharedData.loyaltyData = loyalty
        return loyalty
    }

    override fun getPaymentMethods(complexType: PaymentMethodType?): List<CarouselPromo>? {
        // Exactly the promos whose complex type equals the argument are flagged, and a null
        // argument flags promos with a null type; the result is a new list, and the cache is not
        // reassigned.
        return shareDataRepository.sharedData.loyaltyData?.carouselPromos?.map { promo ->
            promo.copy(isSelected = promo.complexType == complexType)
        }
    }
}
