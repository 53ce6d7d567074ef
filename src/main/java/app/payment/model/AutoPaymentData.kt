/*
 * Auto-payment state: the selected type, an optional on flag and status, and parameters for each
 * type in insertion order.
 */
package app.payment.model

import java.io.Serializable

class AutoPaymentData(
    var currentAutoPaymentType: AutoPaymentType,
    var isAutoPaymentOn: Boolean? = null,
    var autoPaymentStatus: AutoPaymentStatus? = null,
    var autoPaymentParams: LinkedHashMap<AutoPaymentType, AutoPaymentParams>
) : Serializable
