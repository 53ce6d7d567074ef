/*
 * Bundles one payment's service type, name, details, payment method and auto-payment text mode.
 */
package app.payment.model5

import app.payment.method.PaymentMethod

class ServicePayment(private val serviceType: PayServiceType, val serviceName: String, val payDetails: String, val paymentTool: PaymentMethod, val autoPaymentTextType: AutoPaymentMode)
