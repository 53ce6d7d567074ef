package paymentoptions

/** An amount of an auto payment's options: the SDK's amount with its currency. */
typealias AmountValue = app.payment.method.PaymentAmount
