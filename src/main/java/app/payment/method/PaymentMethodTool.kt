/*
 * Describes one selectable payment option as a serializable value and works out its display texts.
 * For the SBP, NEW_CARD and SBER_PAY brands, the bubble texts come from the nested sbp, cardData
 * or sberPay objects. Other brands use the tool's own fields. Titles and subtitles prefer the
 * explicit field and fall back to brand-specific fixed text or to an empty string.
 */
package app.payment.method

import app.cvc2.CardCvc
import app.loyalty.PelneNiaChip
import java.io.Serializable

/**
 * The mutable fields title, card, isSbpCreateTokenChecked and isToolTipShowed change in place, and
 * data-class equality and hashing include them, so a changed instance can stop matching a copy
 * taken earlier.
 */
data class PaymentMethodTool(
    val cardType: CardBrand = CardBrand.UNKNOWN,
    val id: String? = null,
    var title: String? = null,
    val subTitle: String? = null,
    val bubbleTitle: String? = null,
    val bubbleSubtitle: String? = null,
    val isSelected: Boolean = false,
    var card: SavedCard? = null,
    val sbp: PaymentScreenDetails? = null,
    val sberPay: PaymentScreenSummary? = null,
    val cardData: PaymentOptions? = null,
    val eWalletBinding: BindingHolder? = null,
    val imageUrl: String? = null,
    val imageType: SkinType = SkinType.PLAIN,
    val imageStyle: LogoStyle? = null,
    val balance: PaymentAmount? = null,
    val isNeedSaveCardCheckboxIsShowed: Boolean? = null,
    val isNeedSaveCardCheckboxIsSelected: Boolean? = null,
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    val isBnplAvailable: Boolean = false,
    val isSbpTokenAvailable: Boolean? = null,
    val isCvcChallengeRequired: Boolean,
    var isSbpCreateTokenChecked: Boolean = false,
    val order: Int = 0,
    // Falls back to the regular order when no carousel-specific order is given
    val carouselOrder: Int = order,
    val complexType: PaymentMethodType,
    val complexTypeStr: String,
    val paymentMandatoryInfo: UserMessage? = null,
    val isFiscalDeliveryAvailable: Boolean,
    val toolTipText: String?,
    var isToolTipShowed: Boolean = false,
    val isExternal: Boolean = false,
    val chips: PelneNiaChip? = null,
    val sourceCardDetails: CardCvc? = null
) : Serializable {
    /**
     * Returns null when the brand's nested object or its subtitle is missing; for other brands
     * bubbleSubtitle wins, so a tool with only subTitle "Visa 1234" yields "Visa 1234".
     */
    fun getCardName(): String? {
        return when (cardType) {
            CardBrand.SBP -> sbp?.bubbleSubtitle
            CardBrand.NEW_CARD -> cardData?.bubbleSubtitle
            CardBrand.SBER_PAY -> sberPay?.bubbleSubtitle
            else -> bubbleSubtitle ?: subTitle
        }
    }

    /**
     * Uses the same brand routing as getCardName but never returns null, because a missing nested
     * object or title becomes "".
     */
    fun getBubbleTitleOrEmpty(): String {
        return when (cardType) {
            CardBrand.SBP -> sbp?.bubbleTitle ?: ""
            CardBrand.NEW_CARD -> cardData?.bubbleTitle ?: ""
            CardBrand.SBER_PAY -> sberPay?.bubbleTitle ?: ""
            else -> bubbleTitle ?: ""
        }
    }

    /**
     * Only a null subTitle triggers the default, so an explicit "" is kept, and only NEW_CARD gets
     * a non-empty fallback.
     */
    fun getSubTitleOrDefault(): String {
        return subTitle ?: when (cardType) {
            CardBrand.NEW_CARD -> "MIR, VISA, MasterCard"
            else -> ""
        }
    }

    /**
     * Because title is a var, a value set after construction replaces these brand defaults; with a
     * null title, an UNKNOWN tool gets "".
     */
    fun getTitleOrDefault(): String {
        return title ?: when (cardType) {
            CardBrand.SBP -> "СБП"
            CardBrand.NEW_CARD -> "Новая карта"
            CardBrand.SBER_PAY -> "SberPay"
            else -> ""
        }
    }

}
