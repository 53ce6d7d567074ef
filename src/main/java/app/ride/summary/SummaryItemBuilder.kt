/*
 * Builds the ordered PaymentItem rows of a ride summary from an order's payment info.
 * buildPaymentSummary reads each money field as a formatted string, with blank meaning absent. It
 * also sums the minute-package usage and derives overrun minutes. buildPaymentItems then lays out
 * the cost rows, calling buildSubscriptionItem, buildRateItem and buildPromoItem. buildBonusItems
 * appends the payment-source rows after them. Separately, the first lorsadex entry is mapped to a
 * BelverexView, and money values equal to zero are turned into null.
 */
package app.ride.summary

import belverex.view.BelverexView
import app.auth2.AuthRepository
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ride.model.PaymentItem
import app.subscription4.SubscriptionTier
import androidx.compose.ui.unit.Dp
import java.math.BigDecimal
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.RateType

class SummaryItemBuilder(
    private val endpointResolver: AuthRepository
) {

    companion object

    /**
     * Produces the activation-cost row, with a logo and height chosen by subscription tier.
     */
    private fun buildSubscriptionItem(
        activation: String,
        subscriptionType: SubscriptionTier?,
        hasBelverex: Boolean
    ): PaymentItem {
        // The first value of the pair becomes subscriptionImageId only when it is an Int;
        // otherwise, including the null tier's 0, the row carries image id 0.
        val (width, length) = when (subscriptionType) {
            null -> 0 to DesignSystem.shapes.subscriptionLogo.plusLength
            SubscriptionTier.PLUS -> DesignSystem.spacing.subscriptions.plus to DesignSystem.shapes.subscriptionLogo.plusLength
            SubscriptionTier.MTS_PRIME -> DrawableIds.mts_prime_logo to DesignSystem.shapes.subscriptionLogo.mtsPrimeLength
            SubscriptionTier.BOOST -> DesignSystem.spacing.subscriptions.boost to DesignSystem.shapes.subscriptionLogo.boostLength
        }

        // The double-rate label is used only when there is no subscription tier but the customer
        // has an belverex.
        val nameRes = if (subscriptionType == null && hasBelverex) {
            ResourceIds.double_rate_applied
        } else {
            ResourceIds.subscription
        }

        return PaymentItem(
            titleId = nameRes,
            value = activation,
            isStartRide = true,
            subscriptionImageId = width as? Int ?: 0,
            imageHeight = length
        )
    }

    /**
     * Rows come in a fixed order: total (always first), subscription, rate, overrun, overrun cost,
     * insurance, promo. Each optional row appears only when its string is non-blank or its flag
     * holds.
     */
    private fun buildPaymentItems(
        subscriptionType: SubscriptionTier?,
        solteTiaFreeMinutes: Long?,
        amountMinutePackages: Int?,
        activation: String,
        rateType: RateType?,
        rateWithdrawn: String,
        insurance: String,
        overrunCost: String,
        overrunTime: Int,
        hasBelverex: Boolean,
        totalCost: String,
        promoCode: String,
        discountAmount: String
    ): List<PaymentItem> {
        // Reduces to overrunTime > 0 with a non-null, non-zero package total; e.g. overrun 5 and
        // packages 10 gives true, and packages null gives false.
        val isNotTimeOverrunValid = overrunTime > 0 &&
                (amountMinutePackages != 0 || amountMinutePackages == null) && amountMinutePackages != null
        // True only when package minutes were actually used (a positive sum); null counts as
        // false.
        val isNotRateUsedValid = (amountMinutePackages?.let { it > 0 }) ?: false

        return buildList {
            add(
                PaymentItem(
                    titleId = ResourceIds.total_cost,
                    value = totalCost,
                    isTotal = true
                )
            )

            // Once package minutes were used, the activation row is left out even if an activation
            // cost exists.
            if (activation.isNotBlank() && !isNotRateUsedValid) {
                add(buildSubscriptionItem(activation, subscriptionType, hasBelverex))
            }

            if (rateWithdrawn.isNotBlank()) {
                add(
                    buildRateItem(
                        solteTiaFreeMinutes = solteTiaFreeMinutes,
                        amountMinutePackages = amountMinutePackages,
                        rateType = rateType,
                        rateWithdrawn = rateWithdrawn,
                        isOverrunTime = isNotTimeOverrunValid
                    )
                )
            }

            // The overrun row shows rateWithdrawn again as its value and the overrun minutes as
            // its title placeholder. It is marked as the ride row only when no insurance row
            // follows.
            if (isNotTimeOverrunValid) {
                add(
                    PaymentItem(
                        titleId = ResourceIds.tariff_exceeded,
                        value = rateWithdrawn,
                        titlePlaceholder = overrunTime.toString(),
                        isRide = insurance.isBlank()
                    )
                )
            }

            if (overrunCost.isNotBlank()) {
                add(
                    PaymentItem(
                        titleId = ResourceIds.tariff_exceeded_cost,
                        value = overrunCost,
                    )
                )
            }

            if (insurance.isNotBlank()) {
                add(
                    PaymentItem(
                        titleId = ResourceIds.insurance,
                        value = insurance,
                        isInsurance = true
                    )
                )
            }

            // A promo row needs a discount; the promo code placeholder may still be blank.
            if (discountAmount.isNotBlank()) {
                add(buildPromoItem(promoCode, discountAmount))
            }
        }
    }

    private fun buildPromoItem(promoCode: String, discountAmount: String) = PaymentItem(
        titleId = ResourceIds.promo_code,
        value = discountAmount,
        titlePlaceholder = promoCode
    )

    /**
     * Picks the rate title, cost text and placeholder from the rate type and from whether package
     * or trip-pass minutes apply.
     */
    private fun buildRateItem(
        solteTiaFreeMinutes: Long?,
        amountMinutePackages: Int?,
        rateType: RateType?,
        rateWithdrawn: String,
        isOverrunTime: Boolean
    ): PaymentItem {
        // True when packages supplied a non-zero minute sum and there is no trip pass; this also
        // turns on the plural title form.
        val isNotTimeRateUsedValid =
            (amountMinutePackages != 0) && solteTiaFreeMinutes == null && amountMinutePackages != null

        // With overrun the placeholder is the package sum (blank if null); otherwise a null sum
        // shows as "0".
        val text = if (isOverrunTime) {
            amountMinutePackages?.toString() ?: ""
        } else {
            (amountMinutePackages ?: 0).toString()
        }
        // Takes the last character of the formatted amount as the currency, e.g. "150 $" gives
        // "$".
        val currency = rateWithdrawn.lastOrNull().toString()

        // Any trip-pass free minutes, even 0, show the daily pass logo.
        val width = solteTiaFreeMinutes?.let { DrawableIds.daily_pass_logo } ?: 0

        // PERIOD with package minutes gives the applied-duration title and a zero cost; PERIOD
        // without them gives the from-zero title; any other type uses the time-rate title.
        val nameRes = when {
            rateType == RateType.PERIOD && isNotTimeRateUsedValid -> ResourceIds.duration_rate_applied
            rateType == RateType.PERIOD -> ResourceIds.duration_rate_from_zero
            else -> ResourceIds.time_rate
        }

        val costText = if (rateType == RateType.PERIOD && isNotTimeRateUsedValid) {
            "0 $currency"
        } else {
            rateWithdrawn
        }

        return PaymentItem(
            titleId = nameRes,
            value = costText,
            titlePlaceholder = text,
            isRide = !isOverrunTime,
            isPluralsForm = isNotTimeRateUsedValid,
            subscriptionImageId = width
        )
    }

    /**
     * Payment-source rows in order: cashback, bonuses, then card; the card row is always added,
     * even with a blank amount.
     */
    private fun buildBonusItems(
        bonusCost: String,
        cardCost: String,
        mtsCashbackCost: String
    ): List<PaymentItem> {
        return buildList {
            if (mtsCashbackCost.isNotBlank()) {
                add(
                    PaymentItem(
                        titleId = ResourceIds.consumed_mts_cashback,
                        value = mtsCashbackCost
                    )
                )
            }

            if (bonusCost.isNotBlank()) {
                add(
                    PaymentItem(
                        titleId = ResourceIds.consumed_bonuses,
                        value = bonusCost,
                        isBonusPay = true
                    )
                )
            }

            add(
                PaymentItem(
                    titleId = ResourceIds.payment_card,
                    value = cardCost,
                    isCardPay = true
                )
            )
        }
    }

    /**
     * Only the first belverex is read; missing fields become empty strings, so a view is always
     * returned.
     */
    suspend fun loadBelverexInfo(customerLorsadexResponse: CustomerLorsadexResponse?): BelverexView? {
        val belverexInfo = customerLorsadexResponse?.data?.firstOrNull()?.informationUI
        val belverexName = belverexInfo?.belverexName ?: ""
        val logoUrl = buildString {
            append(belverexInfo?.smallLogoImageUrl ?: "")
        }
        return BelverexView(belverexName = belverexName, smallLogoImageUrl = logoUrl)
    }

    /**
     * Entry point: combines the cost rows and the payment-source rows for one order.
     */
    fun buildPaymentSummary(
        paymentInfoResponse: OrderPaymentInfoResponse,
        rideDuration: Int,
        lorsadexResponse: CustomerLorsadexResponse?
    ): List<PaymentItem> {
        val rateRide = paymentInfoResponse.tripPassInfo?.freeMinutes
        val activation: String = paymentInfoResponse.activation?.getFormattedValue() ?: ""
        // A missing rate type is treated as PERIOD, so the rate row uses the duration titles.
        val rateType = paymentInfoResponse.rateType ?: RateType.PERIOD
        val rateWithdrawn = paymentInfoResponse.rateWithdrawn?.getFormattedValue() ?: ""
        val insurance = paymentInfoResponse.insurance?.getFormattedValue() ?: ""
        val overrunCost = paymentInfoResponse.overrunCost?.getFormattedValue() ?: ""
        val totalCost = paymentInfoResponse.summaryWithdrawn?.getFormattedValue() ?: ""
        val bonusCost = paymentInfoResponse.bonusWithdrawn?.getFormattedValue() ?: ""
        val cardCost = paymentInfoResponse.personalWithdrawn?.getFormattedValue() ?: ""
        val hasBelverex = lorsadexResponse?.data?.isNotEmpty() == true
        val promoCode = paymentInfoResponse.belvaNoCode ?: ""
        val discountAmount =
            paymentInfoResponse.promoDiscountAmount?.getFormattedValue() ?: ""
        val mtsCashbackCost = paymentInfoResponse.mtsCashbackWithdrawn?.getFormattedValue() ?: ""

        // Null when the order has no minutePassInfos list; an empty list gives 0, and missing
        // per-pass values count as 0.
        val amountMinutePackages = paymentInfoResponse.minutePassInfos?.sumOf { it.usedFreeMinutes ?: 0 }
        val differenceMinutes = (paymentInfoResponse.minutePassInfos?.sumOf { it.totalFreeMinutes ?: 0 } ?: 0) - (amountMinutePackages ?: 0)
        // Overrun is counted only when every package minute is used. For example, totals 30 and
        // used 30 give difference 0, and a 42-minute ride then yields 12 overrun minutes. With no
        // packages the difference is also 0, but buildPaymentItems drops that case because the sum
        // is null or 0.
        val overrunFreeTimeMinutes = if (differenceMinutes == 0) rideDuration - (amountMinutePackages ?: 0) else 0

        val paymentItems = buildPaymentItems(
            subscriptionType = paymentInfoResponse.subscription?.name,
            solteTiaFreeMinutes = rateRide,
            amountMinutePackages = amountMinutePackages,
            activation = activation,
            rateType = rateType,
            rateWithdrawn = rateWithdrawn,
            insurance = insurance,
            overrunCost = overrunCost,
            overrunTime = overrunFreeTimeMinutes,
            hasBelverex = hasBelverex,
            totalCost = totalCost,
            promoCode = promoCode,
            discountAmount = discountAmount
        )

        val bonusItems = buildBonusItems(
            bonusCost = bonusCost,
            cardCost = cardCost,
            mtsCashbackCost = mtsCashbackCost
        )

        return paymentItems + bonusItems
    }

    /**
     * Returns null for a missing value or an amount equal to zero (compareTo ignores scale, so
     * 0.00 also counts). A ValueMoney whose value is null still goes through getFormattedValue.
     */
    fun formatNonZeroMoney(unHold: ValueMoney?): String? {
        return when {
            unHold == null -> null
            unHold.value != null && unHold.value?.compareTo(BigDecimal(0.0)) == 0 -> null
            else -> unHold.getFormattedValue()
        }
    }
}
