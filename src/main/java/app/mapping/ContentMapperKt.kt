/*
 * Converts binding session data from the session layer into the app's binding models.
 * convertRecord builds the session and hands the optional card binding to convertCredit and the
 * optional authentication step to convertTarget. convertInfo separately copies a saved card into
 * plain card data.
 */
package app.mapping

import app.payment.flow2.AuthStep
import app.payment.flow2.ThreeDsChallenge
import app.payment.flow2.ThreeDsMethodStep
import app.payment.binding.BindingSession
import app.payment.binding.CardBinding
import app.payment.binding.CardInfo
import payment.session2.CardBinding as BindingRecord
import payment.session2.PaymentSession as BindingSessionDto
import app.payment.card.CardData
import app.payment.method.SavedCard

internal fun BindingSessionDto.convertRecord(): BindingSession {
    return BindingSession(
        sessionId = sessionId,
        paymentToolId = paymentToolId,
        binding = this.binding?.convertCredit(),
        registerProcess = convertTarget()
    )
}

fun SavedCard.convertInfo(): CardData {
    return CardData(
        number = this.number,
        expiryMonth = this.expiryMonth,
        expiryYear = this.expiryYear,
        cvc = this.cvc,
    )
}

/**
 * Also used by the payment session summary mapper. A missing cardInfo yields a null CardInfo, and
 * otherwise only the masked PAN is kept.
 */
internal fun BindingRecord.convertCredit(): CardBinding {
    return CardBinding(
        bindingId = bindingId,
        mnemonic = mnemonic,
        cardType = cardType,
        userCardMnemonic = userCardMnemonic,
        cardInfo = cardInfo?.let { CardInfo(it.maskedPan) },
        userId = userId
    )
}

internal fun BindingSessionDto.convertTarget(): AuthStep? {
    // Order matters here: when both finish3ds2 and finish3ds are set, the 3-D Secure 2 method step
    // wins and the challenge data is dropped. When neither is set, the result is null.
    return when {
        this.finish3ds2 != null -> ThreeDsMethodStep(
            threeDsServerTransId = this.finish3ds2.threeDsServerTransId,
            threeDsMethodData = this.finish3ds2.threeDsMethodData,
            threeDsMethodUrl = this.finish3ds2.threeDsMethodUrl,
        )

        this.finish3ds != null -> ThreeDsChallenge(
            acsUrl = this.finish3ds.acsUrl,
            paReq = this.finish3ds.paReq,
            termUrl = this.finish3ds.termUrl
        )

        else -> null
    }
}
