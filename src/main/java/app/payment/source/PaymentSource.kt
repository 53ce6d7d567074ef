/*
 * Holds a payment source's display data and its kind, with plain getter methods to read the
 * fields. Only type is required, and the other fields default to null or false.
 */
package app.payment.source

class PaymentSource(
    private val title: String? = null,
    private val subTitle: String? = null,
    private val balance: String? = null,
    private val image: String? = null,
    private val type: PaymentSourceType,
    private val isMaster: Boolean = false,
    private val phone: String? = null,
    private val bill: String? = null,
) {
    fun title(): String? {
        return title
    }

    fun subTitle(): String? {
        return subTitle
    }

    fun image(): String? {
        return image
    }

    fun type(): PaymentSourceType {
        return type
    }

    fun phone(): String? {
        return phone
    }

    fun bill(): String? {
        return bill
    }

    /**
     * Stays false unless the caller sets isMaster when building the source.
     */
    fun isMaster(): Boolean {
        return isMaster
    }
}
