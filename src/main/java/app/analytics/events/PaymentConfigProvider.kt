/*
 * Builds the payment screen's configuration from the shared store. It reads the scenario type, the
 * payment request and the cashback settings, picks a PaymentScreenInfo subtype for each scenario
 * and fills in its AmountConfig. updateConfig later rebuilds an existing config with a new
 * cashback amount and flag, keeping the config's other fields. The class also writes the deeplink
 * result and the bank start action back into the store. Every getter reads the store on each
 * access, so results reflect whatever the store holds at call time.
 */
package app.analytics.events

import app.payment.model.DeeplinkResult
import app.payment.model2.OfferDetails
import app.payment.model2.ScenarioType
import app.payment.model3.AmountConfig
import app.payment.model3.PaymentScreenInfo
import app.payment.model3.SelectionMode
import app.payment.model4.WidgetType
import app.ui.normalizeWholeAmount
import app.ui.replaceSpacesWithNbsp
import payment.ui.BankListInfo
import sharedstate.ShareDataStore
import java.math.BigDecimal

/**
 * UseCase для создания конфигурации экрана платежа.
 *
 * Инкапсулирует логику:
 * - определения типа скрининга (может ли отображаться сумма, кэшбэк)
 * - создания AmountConfig для отображения суммы
 * - выбора подходящей конфигурации экрана на основе ScenarioType и параметров
 */
class PaymentConfigProvider(
    private val shareData: ShareDataStore,
) : PaymentScenarioUseCase {

    /**
     * Falls back to UNKNOWN when no scenario is stored, and createScreenConfig handles UNKNOWN the
     * same way as PAYMENT.
     */
    override val paymentType: ScenarioType
        get() = shareData.sharedData.scenarioType ?: ScenarioType.UNKNOWN

    override val sdkConfig: WidgetType
        get() = shareData.paymentParams.widgetType

    /**
     * Reads the stored scenario directly rather than paymentType, so a missing scenario gives
     * false.
     */
    override val isSubscriptionType: Boolean
        get() = when (shareData.sharedData.scenarioType) {
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.PAYMENT_TOKEN_CREATE,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            -> true
            else -> false
        }

    /**
     * Stores the deeplink result that cancelIfRedirecting later reads and overwrites.
     */
    override fun setState(state: DeeplinkResult) {
        shareData.sharedData.deeplinkResult = state
    }

    /**
     * Captures the previous result before setting CANCELED unconditionally, so an immediate second
     * call returns false; true means the result was OPEN_APP or OPEN_BROWSER.
     */
    override fun cancelIfRedirecting(): Boolean {
        val isRedirect = shareData.sharedData.deeplinkResult
        shareData.sharedData.deeplinkResult = DeeplinkResult.CANCELED
        return isRedirect == DeeplinkResult.OPEN_APP ||
               isRedirect == DeeplinkResult.OPEN_BROWSER
    }

    /**
     * Does nothing when no flow data is stored; otherwise it replaces the data with a copy
     * carrying the new action, and passing null clears it.
     */
    override fun updateBankStartAction(bankStartAction: BankListInfo?) {
        shareData.pelneNiaFlowData?.let { source ->
            shareData.pelneNiaFlowData = source.copy(
                bankStartAction = bankStartAction,
            )
        }
    }

    /**
     * Because this when is an expression with no else branch, every ScenarioType value needs a
     * branch here, and adding a new one will not compile until it is handled.
     */
    override fun createScreenConfig(): PaymentScreenInfo =
        when (paymentType) {
            ScenarioType.PAYMENT,
            ScenarioType.CARD_TOKEN_CREATE,
            ScenarioType.UNKNOWN,
            -> {
            // UNKNOWN shares this profile layout with PAYMENT and CARD_TOKEN_CREATE and also
            // carries the stored profile description.
            PaymentScreenInfo.ProfilePaymentScreenInfo(
                amountConfig = createPaymentAmountConfig(),
                verifyPayment = isSaveCardEnabled,
                title = description,
                profileDescriptionInfo = shareData.sharedData.profileDescriptionInfo,
            )
            }

            ScenarioType.PAYMENT_TOKEN_CREATE -> PaymentScreenInfo.VerifiedPaymentScreenInfo(
                amountConfig = createPaymentAmountConfig(),
                verifyPayment = isSaveCardEnabled,
                title = description,
            )

            // Subscription scenarios start with the notice layout built with the cashback flag
            // false, so createAmountConfig shows the full amount and getSourceInfo picks the plain
            // offer info, even though the stored cashback value is passed.
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            -> buildCashbackConfig(
                false,
                cashbackAmount = shareData.sharedData.cashbackSettings.cashbackValue
            )

            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE -> PaymentScreenInfo.SimplePaymentScreenInfo(
                amountConfig = createPaymentAmountConfig(),
                verifyPayment = isSaveCardEnabled,
                title = description,
            )

            // The minimum defaults to 1 when no limit is stored, while the maximum stays null;
            // auto payment counts as on only when the flag is explicitly true.
            ScenarioType.REFILL -> PaymentScreenInfo.LimitedPaymentScreenInfo(
                minAmount = shareData.sharedData.simpleService?.amountLimit?.min
                    ?: BigDecimal(1),
                maxAmount = shareData.sharedData.simpleService?.amountLimit?.max,
                isPresetService = shareData.sharedData.isPresettedService,
                isAutoPaymentOn = shareData.sharedData.autoPaymentData?.isAutoPaymentOn == true,
                recommendedType = resolveRecommendationType(),
                recommendation = shareData.sharedData.simpleService?.recommendation,
                amountConfig = createRefillAmountConfig(),
                verifyPayment = isSaveCardEnabled,
                title = buildDescriptionText(),
                profileDescriptionInfo = shareData.sharedData.profileDescriptionInfo,
            )

            // Ignores any recommendation and uses DEFAULT mode with the fixed 550 amount from
            // createDefaultAmountConfig.
            ScenarioType.REFILL_LEWIS -> PaymentScreenInfo.LimitRangePaymentScreenInfo(
                minAmount = shareData.sharedData.simpleService?.amountLimit?.min
                    ?: BigDecimal.ONE,
                maxAmount = shareData.sharedData.simpleService?.amountLimit?.max,
                recommendedType = SelectionMode.DEFAULT,
                amountConfig = createDefaultAmountConfig(),
                title = buildLewisDescription(),
            )

            ScenarioType.CARD_REGISTER -> PaymentScreenInfo.PlainPaymentScreenInfo(
                amountConfig = createPaymentAmountConfig(),
                title = description,
            )

            // Forces verifyPayment to true instead of reading it from the payment request.
            ScenarioType.MINI_WIDGET -> PaymentScreenInfo.VerificationPaymentScreenInfo(
                amountConfig = createPaymentAmountConfig(),
                verifyPayment = true,
                title = description,
            )
        }

    /**
     * Profile, Simple and Verified configs keep their title and verify flag (resolved on
     * currentConfig through with) and get only their amounts recomputed by applyCashback. Notice
     * configs are rebuilt from the store with the new flag and amount. Any other subtype is
     * returned unchanged.
     */
    override fun updateConfig(
        currentConfig: PaymentScreenInfo,
        cashBackAmount: Int,
        isUseCashBack: Boolean,
    ): PaymentScreenInfo = with(currentConfig) {
        when (currentConfig) {
            is PaymentScreenInfo.ProfilePaymentScreenInfo -> {
                PaymentScreenInfo.ProfilePaymentScreenInfo(
                    amountConfig = applyCashback(
                        currentAmountConfig = currentConfig.amountConfig,
                        cashBackAmount = cashBackAmount,
                        isUseCashback = isUseCashBack,
                    ),
                    verifyPayment = isVerifyPayment,
                    title = title,
                )
            }

            is PaymentScreenInfo.SimplePaymentScreenInfo -> {
                PaymentScreenInfo.SimplePaymentScreenInfo(
                    amountConfig = applyCashback(
                        currentAmountConfig = currentConfig.amountConfig,
                        cashBackAmount = cashBackAmount,
                        isUseCashback = isUseCashBack,
                    ),
                    verifyPayment = isVerifyPayment,
                    title = title,
                )
            }

            is PaymentScreenInfo.VerifiedPaymentScreenInfo -> {
                PaymentScreenInfo.VerifiedPaymentScreenInfo(
                    amountConfig = applyCashback(
                        currentAmountConfig = currentConfig.amountConfig,
                        cashBackAmount = cashBackAmount,
                        isUseCashback = isUseCashBack,
                    ),
                    verifyPayment = isVerifyPayment,
                    title = title,
                )
            }

            is PaymentScreenInfo.NoticePaymentScreenInfo -> buildCashbackConfig(isUseCashBack, cashBackAmount)

            else -> currentConfig
        }
    }

    /**
     * Chooses cashbackInfo or plainInfo by the flag. When there is no payment request, every text
     * field is null. Descriptions are joined by newlines, so ["a", "b"] becomes "a\nb".
     */
    private fun buildCashbackConfig(
        isUseCashback: Boolean,
        cashbackAmount: Int,
    ): PaymentScreenInfo.NoticePaymentScreenInfo {
        // Получаем источник данных
        val sourceInfo = getSourceInfo(isUseCashback)
        return PaymentScreenInfo.NoticePaymentScreenInfo(
            serviceName = sourceInfo?.quant,
            amountPrefix = sourceInfo?.condition,
            amountSuffix = sourceInfo?.descriptions?.joinToString(separator = "\n"),
            paymentInfo = sourceInfo?.notice,
            amountConfig = createAmountConfig(isUseCashback, cashbackAmount),
            verifyPayment = isSaveCardEnabled,
            title = description,
        )
    }

    private fun buildLewisDescription(): String {
        // Formats "name, sdkId", with the spaces in sdkId replaced through replaceSpacesWithNbsp.
        return "${shareData.sharedData.simpleService?.name}, ${shareData.sharedData.sdkId?.replaceSpacesWithNbsp()}"
    }

    private fun buildDescriptionText(): String {
        return "${shareData.sharedData.simpleService?.name}, ${shareData.sharedData.sdkId?.replaceSpacesWithNbsp()}"
    }

    /**
     * Calls serviceOptions.reset() before the check; RECOMMENDATION is returned only when the
     * recommendation has a non-null amount.
     */
    private fun resolveRecommendationType(): SelectionMode {
        shareData.serviceOptions.reset()
        return if (shareData.sharedData.simpleService?.recommendation?.amount != null) {
            SelectionMode.RECOMMENDATION
        } else {
            SelectionMode.DEFAULT
        }
    }

    /**
     * Gives false when there is no payment request or its verify flag is null.
     */
    private val isSaveCardEnabled
        get() = paymentData?.isVerifyPayment ?: false

    /**
     * All three conditions must hold, and the comparison is strict: amount 300 with cashback 300
     * gives false, while 301 with 300 gives true.
     */
    private fun isCashbackApplicable(
        isUseCashback: Boolean,
        amount: Int,
        cashbackAmount: Int,
    ): Boolean = isUseCashback && paymentType == ScenarioType.PAYMENT && amount > cashbackAmount

    private val paymentData
            get() = shareData.sharedData.paymentRequest


    /**
     * 643 is the ISO 4217 numeric code for the Russian ruble; any other currency, or none, hides
     * the currency symbol.
     */
    private val isRubles
        get() = paymentData?.currency == "643"

    /**
     * With the flag on and cashback 200, an amount of 1000 gives current 800 and strikethrough
     * 1000. With the flag off it gives current 1000 and no strikethrough. A stored initialAmount
     * always takes precedence as the strikethrough value.
     */
    private fun createAmountConfig(
        isUseCashback: Boolean,
        cashbackAmount: Int,
    ): AmountConfig {
        val currentAmount = when {
            isUseCashback && cashbackAmount > 0 -> subtractCashback(
                amount = amountOrZero,
                cashbackAmount = cashbackAmount,
            )

            else -> {
                amountOrZero
            }
        }

        val strikethroughAmount = amountLimit ?: when {
            isUseCashback && cashbackAmount > 0 -> amountOrZero
            else -> null
        }

        return AmountConfig(
            currentAmount = currentAmount,

            strikethroughAmount = strikethroughAmount,

            showStrikethroughAmount = strikethroughAmount != null,
            showCurrencySymbol = isRubles,
        )
    }

    /**
     * Returns null when there is no payment request or it has no additionalInfo.
     */
    private fun getSourceInfo(isUseCashback: Boolean): OfferDetails? {
        val amountInfo = paymentData?.additionalInfo
        return if (isUseCashback) amountInfo?.cashbackInfo else amountInfo?.plainInfo
    }

    /**
     * A missing request or amount becomes ZERO, so the amount arithmetic never sees null.
     */
    private val amountOrZero
            get() = paymentData?.amountInfo?.currentAmount ?: BigDecimal.ZERO

    private val amountLimit
            get() = paymentData?.amountInfo?.initialAmount


    /**
     * Prefers the service name, then the merchant name, then an empty string.
     */
    private val description
        get() = paymentData?.serviceName ?: paymentData?.merchantName ?: ""

    /**
     * The displayed amount is the recommendation amount, or 550 when none is set, passed through
     * normalizeWholeAmount; serviceOptions.reset() runs before the recommendation is read.
     */
    private fun createRefillAmountConfig(): AmountConfig {
        val minAmount = shareData.sharedData.simpleService?.amountLimit?.min
            ?: BigDecimal(1)

        val maxAmount = shareData.sharedData.simpleService?.amountLimit?.max
            ?: BigDecimal(1_000_000)

        shareData.serviceOptions.reset()

        val recommendedAmount = shareData.sharedData.simpleService?.recommendation?.amount
            ?: BigDecimal(550)

        return AmountConfig(
            currentAmount = recommendedAmount.normalizeWholeAmount(),
        )
    }

    /**
     * Passes 550 as the first positional argument, with every other AmountConfig field at its
     * default.
     */
    private fun createDefaultAmountConfig(): AmountConfig =
        AmountConfig(
            BigDecimal(550),
        )

    /**
     * amountInPoints is the amount minus cashbackValue, e.g. 1000 - 200 = 800. The comparison
     * below is true only when the amount exceeds cashbackValue. toInt drops fractions, so 100.9
     * becomes 100.
     */
    private fun createPaymentAmountConfig(): AmountConfig {
        val isCashbackEnabled = shareData.sharedData.cashbackSettings.isCashbackEnabled

        val amountInRubles = amountOrZero

        val amountInPoints = subtractCashback(
            amountInRubles,
            shareData.sharedData.cashbackSettings.cashbackValue
        )
        // Passed through unchanged, so it stays null when the request has no initialAmount.
        val amountInRublesWithInitialValue = amountLimit

        // amountWithCashBack is always filled in, even when showAmountWithCashBack is false and
        // the reduced amount is hidden.
        return AmountConfig(
            currentAmount = amountInRubles,
            initialAmount = amountInRublesWithInitialValue,
            amountWithCashBack = amountInPoints,
            showCurrencySymbol = isRubles,
            showAmountWithCashBack = isCashbackApplicable(
                isUseCashback = isCashbackEnabled,
                amount = amountInRubles.toInt(),
                cashbackAmount = shareData.sharedData.cashbackSettings.cashbackValue
            )
        )
    }

    /**
     * run makes currentAmount, initialAmount and isShowCurrencySymbol come from the old config;
     * only the reduced amount and its visibility are recomputed. For example, a PAYMENT with 500
     * and cashback 100 shows 400.
     */
    private fun applyCashback(
        currentAmountConfig: AmountConfig,
        cashBackAmount: Int,
        isUseCashback: Boolean,
    ) = currentAmountConfig.run {
        AmountConfig(
            currentAmount = currentAmount,
            amountWithCashBack = subtractCashback(currentAmount, cashBackAmount),
            showAmountWithCashBack =
            isCashbackApplicable(
                isUseCashback = isUseCashback,
                amount = currentAmountConfig.currentAmount.toInt(),
                cashbackAmount = cashBackAmount,
            ),
            initialAmount = initialAmount,
            showCurrencySymbol = isShowCurrencySymbol,
        )
    }

    /**
     * The result goes negative when cashback exceeds the amount, so 100 minus 150 gives -50.
     */
    private fun subtractCashback(amount: BigDecimal, cashbackAmount: Int): BigDecimal {
        return amount.subtract(BigDecimal(cashbackAmount))
    }
}
