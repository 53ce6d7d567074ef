/*
 * A transaction's receipt link; url stays null when the answer lacks it.
 */
package ru.altavan.app.data.api.model

data class TransactionReceipt(
    val url: String?
)
