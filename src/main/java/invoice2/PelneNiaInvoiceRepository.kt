/*
 * Creates an invoice through PaymentApi for the session held in topUpLewisInfo and keeps the
 * result on that object's sbp entry. fetchInvoice clears the stored error on subscribe, records a
 * failure's payError, and writes the created invoice to the place where getInvoice reads it and
 * clearInvoice nulls it.
 */
package invoice2

import app.analytics.events.ToolsStore
import app.rx.doOnObservableError
import io.reactivex.Observable
import payment2.PaymentResult
import payment2.QrPaymentInfo
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PelneNiaInvoiceRepository(
  private val paySdkCoreRepository: PaymentApi,
  private val shareDataRepository: ShareDataStore,
  private val pelneNiaUseCase: ToolsStore,
) : InvoiceRepository {

  override fun fetchInvoice(redirectUrl: String?): Observable<QrPaymentInfo> {

    // Starting from just(Unit) delays the session lookup until subscription, so a null session id
    // throws inside flatMap and reaches subscribers as an error.
    return Observable.just(Unit)
      .flatMap {
        val sessionId = shareDataRepository.sharedData.topUpLewisInfo?.sessionId!!
        paySdkCoreRepository.createInvoice(sessionId, buildRedirectParams(redirectUrl)).toObservable()
      }
      .doOnSubscribe { shareDataRepository.clearError() }
      .doOnObservableError { shareDataRepository.setPayError(it.payError) }
      .map {
        // Kept on topUpLewisInfo rather than pelneNiaFlowData; getInvoice and clearInvoice use
        // the same place.
        shareDataRepository.sharedData.topUpLewisInfo?.paymentMethod?.sbp?.invoiceCreate = it
        it
      }
  }

  /**
   * isSbpTokenCreate is null when ToolsStore has no current tool.
   */
  private fun buildRedirectParams(redirectUrl: String?): PaymentResult {
    return PaymentResult(
      redirectUrl = redirectUrl,
      isSbpTokenCreate = pelneNiaUseCase.currentTool?.isSbpCreateTokenChecked
    )
  }

  override fun getInvoice(): QrPaymentInfo? {
    return shareDataRepository.sharedData.topUpLewisInfo?.paymentMethod?.sbp?.invoiceCreate
  }

  override fun clearInvoice() {
    shareDataRepository.sharedData.topUpLewisInfo?.paymentMethod?.sbp?.invoiceCreate = null
  }
}
