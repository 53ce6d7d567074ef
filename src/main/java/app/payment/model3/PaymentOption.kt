/*
 * Models one selectable payment entry for display: a shared set of UI fields (id, title, subtitle,
 * image, badge, selection flag) filled in by two variants. PaymentMethod takes its id, title,
 * badge and selection from a payment method, and receives its subtitle and image settings as
 * constructor values. Promotion fills its fields from a promo offer's template, with a fixed
 * card-skin image, no border, and is never selected.
 */
package app.payment.model3

import app.bullet.TextValue
import app.loyalty.ChipStyle
import app.payment.method.PaymentMethodType
import app.ui.style.CardTheme
import app.ui.style.PaymentOption as ImageType
import promo3.PromoOffer2

/**
 * Вариант оплаты.
 * Собирается на основе:
 *  - платежного средства
 *  - промо-предложения
 * */
sealed class PaymentOption(
    val id: String,
    val title: String?,
    val titleResId: Int = 0,
    val subtitle: String?,
    val imageType: ImageType,
    val imageUrl: String?,
    val cardTypeImageResId: Int? = null,
    val baseBottomRightImageResId: Int? = null,
    val cardTypeColor: CardTheme = CardTheme.ORIGINAL,
    val isImageBordered: Boolean,
    val promoBadge: TextValue?,
    val isSelected: Boolean
) {
    /**
     * Wraps a payment method; the id falls back to complexTypeStr when the method's own id is
     * null, and titleResId keeps its default of 0.
     */
    data class PaymentMethod(
        val paymentMethod: app.payment.method.PaymentMethod,
        private val internalSubtitle: String?,
        private val internalImageUrl: String?,
        private val internalImageType: ImageType,
        private val internalCardTypeImageResId: Int?,
        private val internalBaseBottomRightImageResId: Int?,
        private val internalCardTypeColor: CardTheme,
        private val internalIsImageBordered: Boolean
    ) : PaymentOption(
        id = paymentMethod.id ?: paymentMethod.complexTypeStr,
        title = paymentMethod.run {
            /**
             * SBER_PAY, SBP and NEW_CARD show only the bubble title (or empty), a promised payment
             * shows no title, and every other type prefers bubbleTitle and then the default title.
             */
            when (complexType) {
                PaymentMethodType.SBER_PAY, PaymentMethodType.SBP, PaymentMethodType.NEW_CARD -> getBubbleTitleOrEmpty()
                PaymentMethodType.PROMISED_PAYMENT -> null
                else -> bubbleTitle ?: getTitleOrDefault()
            }
        },
        subtitle = internalSubtitle,
        imageType = internalImageType,
        imageUrl = internalImageUrl,
        cardTypeImageResId = internalCardTypeImageResId,
        baseBottomRightImageResId = internalBaseBottomRightImageResId,
        cardTypeColor = internalCardTypeColor,
        isImageBordered = internalIsImageBordered,
        promoBadge = paymentMethod.chips?.run {
            // A badge appears only when the method has chips; the chip style chooses plain or rich
            // text for the same chip text.
            when (style) {
                ChipStyle.PLAIN -> TextValue.Plain(text)
                ChipStyle.PREMIUM -> TextValue.Rich(text)
            }
        },
        isSelected = paymentMethod.isSelected
    )

    /**
     * Промо-предложение
     */
    data class Promotion(
        val offerData: PromoOffer2,
        private val badge: TextValue?
    ) : PaymentOption(
        id = offerData.internalId,
        title = offerData.template.title,
        subtitle = offerData.template.subtitle,
        imageType = ImageType.CARD_SKIN,
        imageUrl = offerData.template.picture,
        isImageBordered = false,
        promoBadge = badge,
        isSelected = false
    )

}
