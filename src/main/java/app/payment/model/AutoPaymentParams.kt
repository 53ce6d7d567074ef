/*
 * Holds the settings of one auto-payment mode. The sealed base keeps the fields that both modes
 * share: availability, the commission flag, the promo choices, the amount and whether it was
 * changed. BalanceParams adds a balance threshold, optional balance limits and a maximum amount.
 * ScheduleParams adds the next payment date, its allowed date range and optional schedule limits.
 * AutoPaymentData stores instances keyed by AutoPaymentType.
 */
package app.payment.model

import app.payment.model5.DateRange
import java.io.Serializable
import java.math.BigDecimal
import java.util.Calendar
import paymentoptions.BalanceLimits
import paymentoptions.PromoInfo
import paymentoptions.ScheduleAmount

/**
 * Only currentPromo, amount and isAmountChanged are mutable here, so a chosen promo or edited
 * amount can be updated while the defaults and the per-tool promo map stay fixed.
 */
sealed class AutoPaymentParams(
    val isAvailable: Boolean,
    val isEnableCommission: Boolean?,
    var currentPromo: PromoInfo?,
    val defaultPromo: PromoInfo?,
    val paymentToolPromo: Map<String, PromoInfo>?,
    var amount: BigDecimal,
    var isAmountChanged: Boolean)
    : Serializable {

    /**
     * Parameters without val or var are only forwarded to the base, so they are not new
     * properties; isAmountChange becomes the base isAmountChanged.
     */
    class BalanceParams(isAvailable: Boolean,
                        isEnableCommission: Boolean? = null,
                        currentPromo: PromoInfo? = null,
                        defaultPromo: PromoInfo? = null,
                        paymentToolPromo: Map<String, PromoInfo>? = null,
                        var balanceLimits: BalanceLimits? = null,
                        var balanceThreshold: BigDecimal,
                        amount: BigDecimal,
                        var amountMaxLimit: BigDecimal,
                        isAmountChange: Boolean)
        : AutoPaymentParams(isAvailable, isEnableCommission, currentPromo, defaultPromo, paymentToolPromo, amount, isAmountChange)

    /**
     * Unlike the optional limits, nextPaymentDate and autoPaymentDateLimits have no defaults and
     * must always be supplied.
     */
    class ScheduleParams(isAvailable: Boolean,
                         isEnableCommission: Boolean? = null,
                         currentPromo: PromoInfo? = null,
                         defaultPromo: PromoInfo? = null,
                         paymentToolPromo: Map<String, PromoInfo>? = null,
                         var scheduleLimits: ScheduleAmount? = null,
                         var nextPaymentDate: Calendar,
                         var autoPaymentDateLimits: DateRange,
                         amount: BigDecimal,
                         isAmountChanged: Boolean)
        : AutoPaymentParams(isAvailable, isEnableCommission, currentPromo, defaultPromo, paymentToolPromo, amount, isAmountChanged)

}
