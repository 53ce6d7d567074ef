package app.payment.method

/** The SDK's payment tool, under the name that its screens and use cases import. */
typealias PaymentMethod = PaymentMethodTool
