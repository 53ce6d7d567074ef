/*
 * Wraps a nullable flag for whether a recurrent payment tool exists.
 */
package payment.outcome

class RecurrentPaymentToolFlag(val recurrentPaymentToolExist: Boolean?)
