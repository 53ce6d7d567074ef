/*
 * Application types, each with a fixed integer code from 101 to 104.
 */
package app.payment.tools

enum class AppType(val code: Int) {
    /** Оплата */
    APP_TYPE_PAY(101),

    /** Пополнить */
    APP_TYPE_REFILL(102),

    APP_TYPE_REFILL_LEWIS(103),

    APP_TYPE_MINI_MODULE(104)
}
