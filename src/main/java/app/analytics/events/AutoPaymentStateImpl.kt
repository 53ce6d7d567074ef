/*
 * Keeps the autopayment options in ShareDataStore and checks values entered against them.
 * refreshParams rebuilds the schedule and balance params from the server autoPayment settings,
 * with defaults where values are missing. It also picks the current type. getCurrentParams,
 * setCurrentParams and updateAmount then read or change that stored data. The validators compare
 * amounts with server limits, or with a minimum of 1 when no limits exist. createPaymentRequest
 * turns the stored choices into a ServicePayment, or null when any part is missing.
 */
package app.analytics.events

import app.payment.model.AutoPaymentData
import app.payment.model.AutoPaymentParams
import app.payment.model.AutoPaymentStatus
import app.payment.model.AutoPaymentType
import app.payment.model.AutoPaymentType.BALANCE
import app.payment.model.AutoPaymentType.SCHEDULE
import app.payment.model5.AutoPaymentMode
import app.payment.model5.DateRange
import app.payment.model5.PayServiceType
import app.payment.model5.ServicePayment
import paymentoptions.BalanceLimits
import paymentoptions.ScheduleAmount
import sharedstate.ShareDataStore
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class AutoPaymentStateImpl(
    private val shareDataRepository: ShareDataStore
) : AutoPaymentState {

    /**
     * A new Calendar is built on each read: now plus one month. Calendar clamps the day, so the
     * 31st of a month moves to the last day of a shorter month.
     */
    override val defaultDate: Calendar
        get() = Calendar.getInstance().apply {
            add(Calendar.MONTH, 1)
        }

    // Falls back to the default date when the string is missing or cannot be parsed
    private fun parseDateTime(dateString: String?): Calendar {
        if (dateString.isNullOrEmpty() || dateString.isBlank())
            return defaultDate

        return try {
            // The 'Z' is a quoted literal, not a zone pattern, so the text is read in the
            // formatter's default time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", RussianLocaleProvider.ruLocale)
            val date = dateFormat.parse(dateString) ?: return defaultDate
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar
        } catch (e: ParseException) {
            return defaultDate
        }
    }

    /**
     * serviceOptions is reset on every call, even when null is returned.
     */
    override fun createPaymentRequest(): ServicePayment? {
        shareDataRepository.serviceOptions.reset()
        val name = shareDataRepository.sharedData.servicesParams?.name
        val type = PayServiceType.PHONE
        val payDetails = shareDataRepository.sharedData.payDetails
        val paymentToolParams = shareDataRepository.pelneNiaFlowData?.currentPaymentTool
        val autoPaymentParams = shareDataRepository.sharedData.availableAutoPayments?.let {
            // Two stored params (schedule and balance) give ALL. Otherwise the single current type
            // decides the mode.
            if (it.autoPaymentParams.size > 1)
                AutoPaymentMode.ALL
            else
                if (it.currentAutoPaymentType == BALANCE)
                    AutoPaymentMode.SINGLE_BALANCE else AutoPaymentMode.SINGLE_SCHEDULE
        }

        // All four values must be non-null for the size to reach 4, so the `!!` casts below cannot
        // throw.
        return if (listOfNotNull(name, payDetails, paymentToolParams, autoPaymentParams).size == 4)
            ServicePayment(
                type = type,
                name = name!!,
                payDetails = payDetails!!,
                paymentToolParams = paymentToolParams!!,
                autoPaymentParams = autoPaymentParams!!
            )
        else null
    }

    /**
     * A pending OTP_CONFIRM status is kept so the confirmation step is not lost; any other status
     * is set to null.
     */
    override fun clearStatus() {
        if (shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus!=AutoPaymentStatus.OTP_CONFIRM)
            shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus = null
    }

    /**
     * With limits, the check is min ≤ amount ≤ max, both ends inclusive; without limits, the
     * amount must be at least 1. In both cases the date must also pass isAfterScheduleDate.
     * Example: with no limits, an amount of 0.5 fails.
     */
    override fun isAmountAllowed(amount: BigDecimal, date: Calendar?, limits: ScheduleAmount?): Boolean =
        (limits?.let {
            amount >= limits.amount.min && amount <= limits.amount.max
        } ?: (amount >= BigDecimal.ONE)) && isAfterScheduleDate(date)

    /**
     * Returns a new list on each read, in the map's order; refreshParams puts SCHEDULE before
     * BALANCE.
     */
    override val allParams: List<AutoPaymentParams>
        get() = mutableListOf<AutoPaymentParams>().apply {
            shareDataRepository.sharedData.availableAutoPayments?.autoPaymentParams?.values?.let { addAll(it) }
        }

    override fun isAmountWithinLimits(
        amountThreshold: BigDecimal,
        amount: BigDecimal,
        amountLimit: BigDecimal,
        limits: BalanceLimits?
    ): Boolean =
        limits?.let {
            amountThreshold >= limits.balanceThreshold.min && amountThreshold <= limits.balanceThreshold.max &&
                    amount >= limits.amount.min && amount <= limits.amount.max &&
                    amountLimit >= limits.monthlyPaymentsLimit.min && amountLimit <= limits.monthlyPaymentsLimit.max
        } ?: (amount >= BigDecimal.ONE && amountLimit >= BigDecimal.ONE)

    override fun getCurrentParams(): AutoPaymentParams? =
        shareDataRepository.sharedData.availableAutoPayments?.let {
            it.autoPaymentParams[it.currentAutoPaymentType]
        }

    /**
     * Does nothing when availableAutoPayments is null. Otherwise the params subtype sets the
     * current type, so type and params stay matched.
     */
    override fun setCurrentParams(params: AutoPaymentParams) {
        shareDataRepository.sharedData.availableAutoPayments?.apply {
            currentAutoPaymentType = when (params) {
                is AutoPaymentParams.BalanceParams -> BALANCE
                is AutoPaymentParams.ScheduleParams -> SCHEDULE
            }
            autoPaymentParams[currentAutoPaymentType] = params
        }
    }

    private fun hasLimitAmount(): Boolean {
        val amount = shareDataRepository.sharedData.params?.autoPayment?.recommendation?.amount?.amount
        return amount!=null
    }

    private fun isAfterScheduleDate(date: Calendar?): Boolean {
        // Returns false when there are no schedule params, no minDate or no date. The comparison
        // is strict, so a date equal to minDate fails.
        val scheduleParams = shareDataRepository.sharedData.availableAutoPayments?.autoPaymentParams?.get(SCHEDULE) as AutoPaymentParams.ScheduleParams?
        val minDate = scheduleParams?.autoPaymentDateLimits?.minDate
        return minDate != null && date != null && date.time > minDate.time
    }

    /**
     * Only runs without a server-recommended amount. It then overwrites the amount in every stored
     * params entry, not only the current one.
     */
    override fun updateAmount(amount: BigDecimal) {
        if (shareDataRepository.sharedData.params?.autoPayment?.recommendation?.amount==null)
            shareDataRepository.sharedData.availableAutoPayments?.autoPaymentParams?.forEach { _, u ->
                u.amount = amount
            }
    }

    /**
     * If neither schedule nor balance is available, setAutoPayments is not called and the earlier
     * autopayment data stays in place.
     */
    override fun refreshParams() {
        val costAutoPayments = linkedMapOf<AutoPaymentType, AutoPaymentParams>()
        var currentAutoPaymentType: AutoPaymentType? = null

        shareDataRepository.sharedData.params?.autoPayment?.let { aPayment ->
            // Schedule becomes the current type when both kinds are available
            if (aPayment.scheduleAvailable) {
                currentAutoPaymentType = SCHEDULE

                val enableCommission = aPayment.isEnableCommission
                val recommendation = aPayment.promo
                val paymentToolRecommendation = aPayment.paymentToolPromo
                // Without a recommended amount, serviceOptions is reset and the amount falls back
                // to 500.
                val amount = aPayment.recommendation?.amount?.amount ?: let {
                    shareDataRepository.serviceOptions.reset()
                    BigDecimal(500)
                }
                val nextPaymentDate = parseDateTime(aPayment.recommendation?.date?.date)
                // The date limit starts at the moment of refresh, so isAfterScheduleDate needs a
                // later date.
                val dateLimits = DateRange(Calendar.getInstance())
                val amountLimits = aPayment.limit?.schedule
                val hasLimitAmount = hasLimitAmount()

                costAutoPayments[SCHEDULE] = AutoPaymentParams.ScheduleParams(
                    isEnable = true,
                    isCommissionEnable = enableCommission,
                    paymentRecommendation = recommendation,
                    paymentToolRecommendation = paymentToolRecommendation,
                    autoPaymentLimits = amountLimits,
                    autoPaymentDateLimits = dateLimits,
                    amount = amount,
                    nextPaymentDate = nextPaymentDate,
                    hasLimitAmount = hasLimitAmount
                )
            }
            if (aPayment.balanceAvailable) {
                // Balance only becomes current when schedule is not available.
                if (currentAutoPaymentType == null)
                    currentAutoPaymentType = BALANCE

                val enableCommission = aPayment.isEnableCommission
                val recommendation = aPayment.promo
                val paymentToolRecommendation = aPayment.paymentToolPromo
                // Threshold 50 and maximum 1000 are fixed defaults, not taken from the server.
                val amountThreshold: BigDecimal = BigDecimal(50)
                val amount: BigDecimal = aPayment.recommendation?.amount?.amount ?: let {
                    shareDataRepository.serviceOptions.reset()
                    BigDecimal(500)
                }
                val amountMax: BigDecimal = BigDecimal(1000)
                val amountLimits = aPayment.limit?.balance
                val hasLimitAmount = hasLimitAmount()

                costAutoPayments[BALANCE] = AutoPaymentParams.BalanceParams(
                    isEnable = true,
                    isCommissionEnable = enableCommission,
                    paymentRecommendation = recommendation,
                    paymentToolRecommendation = paymentToolRecommendation,
                    autoPaymentLimits = amountLimits,
                    balanceThreshold = amountThreshold,
                    amount = amount,
                    amountMaxLimit = amountMax,
                    hasLimitAmount = hasLimitAmount
                )
            }
        }

        currentAutoPaymentType?.let {
            shareDataRepository.sharedData.setAutoPayments(
                AutoPaymentData(
                    currentAutoPaymentType = it,
                    autoPaymentOn = shareDataRepository.sharedData.params?.autoPayment?.recommendation?.checkboxIsSelected ?: false,
                    autoPaymentParams = costAutoPayments
                )
            )
        }
    }
}
