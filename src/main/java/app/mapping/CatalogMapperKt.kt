package app.mapping

import app.payment.method.MessageLink
import app.payment.method.PaymentMethodType
import app.sbp.model.CommissionItem
import sbp.PaymentMandatoryInfo
import sbp.PaymentMethod
import app.sbp.model.SbpBank
import app.sbp.model.SbpBanksInfo
import payment.dto.PaymentOptions

fun PaymentOptions.convertCatalog(): SbpBanksInfo {
    // Banks map one to one in source order. isOfferSbp is false unless isWebClientActive is
    // "true", in any case.
    val banks = this.banks.map {
        SbpBank(
            name = it.name,
            schema = it.schema,
            imageUrl = it.imageUrl,
            isSbpTokenExist = it.isSbpTokenExist,
            webClientUrl = it.webClientUrl,
            isOfferSbp = java.lang.Boolean.parseBoolean(it.isWebClientActive),
            searchTokens = it.searchTokens
        )
    }

    // A missing methods list stays null rather than becoming empty.
    val paymentMethods = this.paymentMethods?.map {
        PaymentMethod(
            name = it.name,
            type = PaymentMethodType.fromKey(it.complexType),
            imageUrl = it.imageUrl,
            iconUrl = it.iconUrl,
            tokens = it.searchTokens
        )
    }

    // When the mandatory info is present, a message link is always built from its reference. A
    // null commission list stays null.
    val paymentMandatoryInfo = this.paymentMandatoryInfo?.run {
        PaymentMandatoryInfo(
            commissionInfo = this.commissionInfo?.map {
                CommissionItem(label = it.text, value = it.commission)
            },
            messageLink = MessageLink(buttonTitle = this.reference.text, url = this.reference.extUrl)
        )
    }
    return SbpBanksInfo(
        bankList = banks,
        paymentMethods = paymentMethods,
        mandatoryInfo = paymentMandatoryInfo
    )
}
