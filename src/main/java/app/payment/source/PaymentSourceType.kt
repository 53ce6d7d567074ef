/*
 * Kinds a PaymentSource can have: account, phone or bill.
 */
package app.payment.source

enum class PaymentSourceType {
    ACCOUNT,
    PHONE,
    BILL
}
