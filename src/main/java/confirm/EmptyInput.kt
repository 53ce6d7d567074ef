/*
 * Confirmation input with no data beyond the shared random identifier.
 */
package confirm

class EmptyInput : PaymentInput()
