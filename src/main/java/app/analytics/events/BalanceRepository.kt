package app.analytics.events

import app.loyalty.CarouselPromo
import app.loyalty.LoyaltyInfo
import app.payment.method.PaymentMethodType
import io.reactivex.Single
import java.math.BigDecimal

/**
 * The payer's loyalty balance (cashback chips and carousel promos): fetched from the pay service
 * and kept in the shared payment state until cleared. LoyaltyRepository implements it.
 */
interface BalanceRepository {
    val isBalanceCached: Boolean
    fun fetchBalance(amount: BigDecimal, needCachedValue: Boolean): Single<LoyaltyInfo>
    fun clearBalanceCache()
    fun getCachedBalance(): LoyaltyInfo?
    fun getPaymentMethods(complexType: PaymentMethodType?): List<CarouselPromo>?
}
