/*
 * Suspending access to the chosen payment method, which may be null, and a way to clear it.
 */
package app.payment.method2

interface PaymentMethodSource {
  suspend fun getSelectedMethod(): PaymentMethod?

  suspend fun clearSelection()
}
