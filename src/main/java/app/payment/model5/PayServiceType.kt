/*
 * Tags a service payment as a bill, a phone payment, or unknown.
 */
package app.payment.model5

enum class PayServiceType {
    BILL, PHONE, UNKNOWN
}
