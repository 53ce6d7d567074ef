package sbp

import app.sbp.model.PaymentMethod
import app.sbp.model.SbpBank

/**
 * A row of the SBP bank list: a bank of the SBP directory, or a payment method offered beside the
 * banks.
 */
sealed class SbpListItem {

    class BankItem(val bank: SbpBank) : SbpListItem()

    class PaymentMethodItem(val paymentMethod: PaymentMethod) : SbpListItem()
}
