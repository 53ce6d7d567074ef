/*
 * Confirmation input carrying the secure3DS string for that verification step.
 */
package confirm

class Secure3DSInput(val secure3DS: String) : PaymentInput()
