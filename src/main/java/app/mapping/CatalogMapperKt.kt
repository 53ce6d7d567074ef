/*
 * Turns a payment options answer into the bank catalog model by mapping three parts independently:
 * the bank list, the optional payment methods and the optional mandatory-info block. Nested items
 * are rebuilt field by field and only boolean text is parsed, so the result keeps the source order
 * and nullability.
 */
package app.mapping

import app.payment.method.MessageLink
import app.payment.method.PaymentMethodType
import app.sbp.model.CommissionItem
import app.sbp.model.PaymentMandatoryInfo
import app.sbp.model.PaymentMethod
import app.sbp.model.SbpBank
import app.sbp.model.SbpBanksInfo
import payment.dto.PaymentOptions

fun PaymentOptions.convertCatalog(): SbpBanksInfo {
    // Banks map one to one in source order. isWebClientActive is false unless the answer's is
    // "true", in any case.
    val banks = this.banks.map {
        SbpBank(
            name = it.name,
            schema = it.schema,
            imageUrl = it.imageUrl,
            isSbpTokenExist = it.isSbpTokenExist,
            webClientUrl = it.webClientUrl,
            isWebClientActive = java.lang.Boolean.parseBoolean(it.isWebClientActive),
            searchTokens = it.searchTokens
        )
    }

    // Stays null when the answer has no methods, and the method type is resolved from the raw
    // complexType by PaymentMethodType.fromType.
    val paymentMethods = this.paymentMethods?.map {
        PaymentMethod(
            name = it.name,
            complexType = PaymentMethodType.fromType(it.complexType),
            imageUrl = it.imageUrl,
            iconUrl = it.iconUrl,
            searchTokens = it.searchTokens
        )
    }

    // Absent mandatory info gives null. Present info always gets a reference link, while its
    // commission list may still be null.
    val paymentMandatoryInfo = this.paymentMandatoryInfo?.run {
        PaymentMandatoryInfo(
            commissionInfo = this.commissionInfo?.map {
                CommissionItem(text = it.text, commission = it.commission)
            },
            reference = MessageLink(text = this.reference.text, extUrl = this.reference.extUrl)
        )
    }
    return SbpBanksInfo(
        banks = banks,
        paymentMethods = paymentMethods,
        paymentMandatoryInfo = paymentMandatoryInfo
    )
}
