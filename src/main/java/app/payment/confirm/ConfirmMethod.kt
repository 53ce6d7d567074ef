/*
 * Sealed base type, so every confirmation method subclass must be in this package and module.
 */
package app.payment.confirm

internal sealed class ConfirmMethod
