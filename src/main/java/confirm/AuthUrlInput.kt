/*
 * Confirmation input that carries an authorization URL string for the payment.
 */
package confirm

class AuthUrlInput(val authUrl: String) : PaymentInput()
