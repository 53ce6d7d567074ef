/*
 * Holds one payment acquiring setup keyed by id, with every other field nullable.
 */
package ru.altavan.core_database.api.entity

import java.math.BigDecimal

data class AcquiringDatabaseEntity(
    val id: String,

    val acquiring: Acquiring?,

    val useWebView: Boolean?,

    val publicId: String?,

    val currency: String?,

    val amount: BigDecimal?,

    val sdkKey: String?,

    val baseUrl: String?,
) {
    /**
     * AcquiringConverter stores these by ordinal, so reordering or inserting entries changes what
     * saved ints decode to.
     */
    enum class Acquiring {
        CLOUDPAYMENTS,
        OBDETOR,
        YOOKASSA,
        BEPAID
    }
}
