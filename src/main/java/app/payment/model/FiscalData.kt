/*
 * Contact details and the chosen fiscal type; the type starts unset and availability is false.
 */
package app.payment.model

import java.io.Serializable

data class FiscalData(
        val phone: String? = null,
        val email: String? = null,
        var fiscalType: FiscalType? = null,
        var isAvailable: Boolean = false
) : Serializable
