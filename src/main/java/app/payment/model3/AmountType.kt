/*
 * Lists the ways an amount can be typed; ChargingBalanceInfo stores one as chargingType.
 */
package app.payment.model3

enum class AmountType {
    AMOUNT, PERCENTAGE, NONE
}
