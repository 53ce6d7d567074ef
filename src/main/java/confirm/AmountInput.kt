/*
 * Marks a payment confirmation step that carries an amount string.
 */
package confirm

class AmountInput protected constructor() : PaymentInput() {
    /**
     * Only this class can assign it; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amount: String
        private set
}
