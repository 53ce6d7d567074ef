/*
 * Names payment screens by string key; PAYMENT and LEWIS share one key.
 */
package app.payment.model

enum class PaymentScreen(val key: String) {
    PAYMENT("paymentMethods"),
    RESULT("resultScreen"),
    LEWIS("paymentMethods"),
    PAYMENT_TOOLS("selectPaymentMethod");
}
