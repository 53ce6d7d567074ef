/*
 * Suspending lookup of a receipt string by identifier; both may be null.
 */
package core.cards

interface ReceiptSource {
    suspend fun fetchReceipt(receiptId: String?): String?
}
