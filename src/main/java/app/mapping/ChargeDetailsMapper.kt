package app.mapping

import app.payment.method.MessageLink
import app.payment.method.MessageType
import app.payment.method.UserMessage
import payment.models.PaymentMandatoryInfo

/**
 * [PaymentMandatoryInfo] → [UserMessage].
 */
fun PaymentMandatoryInfo.toChargeDetails(): UserMessage =
    UserMessage(
        type = MessageType.fromValue(type),
        text = text,
        reference = reference?.let { MessageLink(text = it.text, extUrl = it.extUrl) },
    )
