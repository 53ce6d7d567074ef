/*
 * Sealed base for confirmation inputs; each instance is Serializable and gets its own random UUID
 * string at construction.
 */
package confirm

import java.io.Serializable
import java.util.UUID

sealed class PaymentInput : Serializable {

    /**
     * Java deserialization restores this value from the stream instead of generating a new one,
     * because the constructor does not rerun.
     */
    val uuid = UUID.randomUUID().toString()
}
