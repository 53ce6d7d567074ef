/*
 * Fetches an invoice, then reads or clears the stored copy.
 */
package invoice2

import io.reactivex.Observable
import payment2.QrPaymentInfo

interface InvoiceRepository {

  fun fetchInvoice(redirectUrl: String?): Observable<QrPaymentInfo>

  fun getInvoice(): QrPaymentInfo?

  fun clearInvoice()
}
