/*
 * Serializable options type with no fields, compared by identity.
 */
package app.payment.model4

import java.io.Serializable

class LewisOptions : Serializable
