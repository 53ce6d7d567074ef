/*
 * Serializable pair of phone and bill for the refill service, with value equality and hashing over
 * both fields.
 */
package app.payment.model4

import java.io.Serializable

class RefillServiceOptions(
    val phone: String? = null,
    val bill: String? = null,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefillServiceOptions) return false

        if (phone != other.phone) return false
        // Returns true only when the bills also match; two null bills count as a match.
        return !(bill != other.bill)
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so an instance with both fields null hashes to 0.
        var result = phone?.hashCode() ?: 0
        result = 31 * result + (bill?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MTSPayRefillServiceOptions(phone=$phone, bill=$bill)"
    }
}
