/*
 * Confirmation method with no fields, so it carries no payload values when serialized.
 */
package app.payment.confirm

internal class EmptyMethod : ConfirmMethod()
