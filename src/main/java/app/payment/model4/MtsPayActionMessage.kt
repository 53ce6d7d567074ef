/*
 * Serializable message bundling an action code with an optional card-registration message and
 * deeplink; the refill message argument is dropped, so it never affects equality, hashing or the
 * printed form.
 */
package app.payment.model4

import java.io.Serializable

class MtsPayActionMessage(
  private val action: Int = 0,
  refillMessage: RefillMessage? = null,
  private val cardRegisterMessage: CardRegisterMessage? = null,
  private val deeplink: String? = null
) : Serializable {
  companion object {}
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MtsPayActionMessage) return false

    if (action != other.action) return false

    // CardRegisterMessage does not override equals, so two separately built messages with the same
    // PAN compare unequal here.
    if (cardRegisterMessage != other.cardRegisterMessage) return false
    return deeplink == other.deeplink
  }

  override fun hashCode(): Int {
    var result = action.hashCode()
    // refillMessage is not retained and hashes as null
    result = 31 * result
    result = 31 * result + (cardRegisterMessage?.hashCode() ?: 0)
    result = 31 * result + (deeplink?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "MTSPayActionMessage(action=$action, refillMessage=null, cardRegisterMessage=$cardRegisterMessage, deeplink=$deeplink)"
  }
}
