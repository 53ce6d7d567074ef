/*
 * Wraps one PaymentInput; data class equality defers to that input's equals, which for the plain
 * subclasses is identity.
 */
package confirm

data class PaymentConfirmInput(
    val confirmInput: PaymentInput
)
