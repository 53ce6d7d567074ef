/*
 * Confirmation input carrying the secure3DS2 string for that verification step.
 */
package confirm

class Secure3DS2Input(val secure3DS2: String) : PaymentInput()
