/*
 * Serializable extras type with no fields and no overridden equality.
 */
package app.payment.model4

import java.io.Serializable

class PayExtras : Serializable
