/*
 * Serializable wrapper holding a single SimplePaymentMethods value.
 */
package app.payment.model

import java.io.Serializable
import payment5.SimplePaymentMethods

data class PelneNiaOptions(val paymentMethods: SimplePaymentMethods) : Serializable
