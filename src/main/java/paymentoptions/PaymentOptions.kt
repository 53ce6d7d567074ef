/*
 * Serializable payment settings grouping availability flags, promos keyed by string, limits and a
 * recommendation.
 */
package paymentoptions

import java.io.Serializable

/**
 * Commission flag is nullable, unlike both availability flags.
 */
class PaymentOptions(
    val isEnableCommission: Boolean?,
    val balanceAvailable: Boolean,
    val scheduleAvailable: Boolean,
    val promo: PromoInfo?,
    val limit: BalanceSchedule?,
    val paymentToolPromo: Map<String, PromoInfo>?,

    val recommendation: PaymentRecommendation?
) : Serializable
