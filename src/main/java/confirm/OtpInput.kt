/*
 * Confirmation input that carries a single otp string.
 */
package confirm

class OtpInput(val otp: String) : PaymentInput()
