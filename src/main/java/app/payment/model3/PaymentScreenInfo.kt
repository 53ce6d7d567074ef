/*
 * Describes a payment screen as a sealed hierarchy. The base holds an AmountConfig, a title, a
 * verify flag and an optional profile description. Each subclass chooses which of these values it
 * forwards and may add limits, notice texts or a recommendation.
 */
package app.payment.model3

import icon.IconInfo
import catalog.Recommendation
import java.math.BigDecimal

/**
 * Subclasses that do not forward a value leave isVerifyPayment false and profileDescriptionInfo
 * null.
 */
sealed class PaymentScreenInfo(
    val amountConfig: AmountConfig,
    val title: String,
    val isVerifyPayment: Boolean = false,
    val profileDescriptionInfo: ProfileDescriptionInfo? = null
) {
    /**
     * Forwards only amountConfig and title, so isVerifyPayment is always false here.
     */
    class PlainPaymentScreenInfo(amountConfig: AmountConfig, title: String) :
        PaymentScreenInfo(amountConfig, title)

    /**
     * Shares with ProfilePaymentScreenInfo the role of forwarding profileDescriptionInfo;
     * minLimits and maxLimits may each be null.
     */
    class LimitedPaymentScreenInfo(
        val minLimits: BigDecimal?,
        val maxLimits: BigDecimal?,
        val isPresettedService: Boolean,
        val isAutoPaymentOn: Boolean,
        val amountType: AmountInputType,
        val serviceRecommendation: Recommendation?,
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String,
        profileDescriptionInfo: ProfileDescriptionInfo?
    ) : PaymentScreenInfo(
        amountConfig,
        title,
        isVerifyPayment,
        profileDescriptionInfo
    )

    /**
     * Forwards isVerifyPayment but not a profile, which stays null; its own description field is
     * unrelated to the profile.
     */
    class NoticePaymentScreenInfo(
        val quant: String?,
        val condition: String?,
        val description: String?,
        val notice: IconInfo?,
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) : PaymentScreenInfo(amountConfig, title, isVerifyPayment)


    /**
     * Its constructor defaults match the base defaults.
     */
    class ProfilePaymentScreenInfo(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean = false,
        title: String,
        profileDescriptionInfo: ProfileDescriptionInfo? = null
    ) : PaymentScreenInfo(amountConfig, title, isVerifyPayment, profileDescriptionInfo)


    /**
     * Has the same limits and amountType as LimitedPaymentScreenInfo, but isVerifyPayment is fixed
     * to false.
     */
    class LimitRangePaymentScreenInfo(
        val minLimits: BigDecimal?,
        val maxLimits: BigDecimal?,
        val amountType: AmountInputType,
        amountConfig: AmountConfig, title: String
    ) :
        PaymentScreenInfo(amountConfig, title)

    /**
     * Verified, Verification and Simple take identical arguments, so only the subclass type tells
     * them apart.
     */
    class VerifiedPaymentScreenInfo(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) :
        PaymentScreenInfo(amountConfig, title, isVerifyPayment = isVerifyPayment)

    class VerificationPaymentScreenInfo(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) :
        PaymentScreenInfo(amountConfig, title, isVerifyPayment = isVerifyPayment)

    class SimplePaymentScreenInfo(
        amountConfig: AmountConfig,
        isVerifyPayment: Boolean,
        title: String
    ) :
        PaymentScreenInfo(amountConfig, title, isVerifyPayment = isVerifyPayment)
}
