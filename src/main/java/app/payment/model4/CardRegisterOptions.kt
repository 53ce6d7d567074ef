/*
 * Serializable options type with no fields; equality falls back to identity.
 */
package app.payment.model4

import java.io.Serializable

class CardRegisterOptions : Serializable
