/*
 * Creates an invoice for the store's sessionId after first requesting what the current scenario
 * needs: payment status for REFILL, Lewis service params for REFILL_LEWIS, and nothing for any
 * other scenario. The created invoice is saved on the current payment tool of pelneNiaFlowData,
 * where getInvoice reads it and clearInvoice nulls it. The error slot is cleared on subscribe and
 * set on failure.
 */
package invoice2

import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.ServiceRequestSource
import app.analytics.events.ToolsStore
import app.payment.lewis.LewisServiceParamsUseCase
import app.payment.model2.ScenarioType
import app.rx.doOnObservableError
import io.reactivex.Observable
import payment2.PaymentResult
import payment2.QrPaymentInfo
import payment7.PaymentApi
import sharedstate.ShareDataStore

class RefillInvoiceRepository(
  private val paySdkCoreRepository: PaymentApi,
  private val shareDataRepository: ShareDataStore,
  private val serviceParamsUseCase: ServiceRequestSource,
  private val lewisServiceParamsUseCase: LewisServiceParamsUseCase,
  private val pelneNiaUseCase: ToolsStore,
  private val paymentScenarioUseCase: PaymentScenarioUseCase,
) : InvoiceRepository {

  override fun fetchInvoice(redirectUrl: String?): Observable<QrPaymentInfo> {

    // scenarioType is read when fetchInvoice is called, not on subscription, so an Observable that
    // is already built doesn't see a later scenario change.
    return Observable.just(shareDataRepository.sharedData.scenarioType)
      .flatMap { scenarioType ->
        when (scenarioType) {
          ScenarioType.REFILL -> serviceParamsUseCase.getPaymentStatus().toObservable()
          ScenarioType.REFILL_LEWIS -> lewisServiceParamsUseCase.getServiceParams().toObservable()
          else -> Observable.just(Unit)
        }
      }
      .flatMap {
        // The previous step's value is ignored; that step only makes invoice creation wait until
        // the scenario request succeeds.
        paySdkCoreRepository.createInvoice(shareDataRepository.sessionId, buildInvoiceRequest(redirectUrl))
          .toObservable()
      }
      .doOnSubscribe { shareDataRepository.clearError() }
      .doOnObservableError { shareDataRepository.setPayError(it.payError) }
      .map {
        shareDataRepository.pelneNiaFlowData?.currentPaymentTool?.sbp?.invoiceCreate = it
        it
      }
  }

  private fun buildInvoiceRequest(redirectUrl: String?): PaymentResult {
    // True whenever the scenario requires saving; otherwise the current tool's checkbox, or null
    // when there is no tool.
    val needSave = if (paymentScenarioUseCase.isSaveTokenRequired()) true else pelneNiaUseCase.getCurrentTool()?.isSbpCreateTokenChecked

    return PaymentResult(
      returnUrl = redirectUrl,
      saveAsToken = needSave
    )
  }

  override fun getInvoice(): QrPaymentInfo? {
    return shareDataRepository.pelneNiaFlowData?.currentPaymentTool?.sbp?.invoiceCreate
  }

  override fun clearInvoice() {
    shareDataRepository.pelneNiaFlowData?.currentPaymentTool?.sbp?.invoiceCreate = null
  }
}
