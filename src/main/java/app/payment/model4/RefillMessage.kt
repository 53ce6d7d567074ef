/*
 * Serializable refill message type that holds no state.
 */
package app.payment.model4

import java.io.Serializable

class RefillMessage() : Serializable {

}
