/*
 * Turns the stream of payment info results into result screen models, with a fallback model built
 * from shared cashback data. Each result with display info becomes a model carrying the payer
 * description, an amount block that is off with zero, and the descriptions, notice and schedule; a
 * result without display info becomes the default model. Every getter reads the stores when
 * called, so nothing is cached.
 */
package payment.result2

import app.analytics.events.PaymentResultSource
import app.analytics.events.ToolsStore
import app.payment.method.OperationKind
import app.payment.method.PaymentMethodType
import model.schedule.PaymentInfoResult
import resultscreen.ResultAmountInfo
import resultscreen.ResultScreenModel
import io.reactivex.Observable
import sharedstate.ShareDataStore

class ResultStateStreamImpl(
    private val shareDataRepository: ShareDataStore,
    private val paymentResultUseCase: PaymentResultSource,
    private val paymentToolUseCase: ToolsStore
) : ResultStateStream {

    /**
     * Tool title, plus a space and the selected bank name for SBP tools when that name is
     * non-empty; an empty string when no tool is selected.
     */
    private val payerDescription: String
        get() {
            val method = paymentToolUseCase.currentTool
            if (method != null) {
                val descriptionBuilder = StringBuilder()
                descriptionBuilder.append(method.getTitleOrDefault())
                if (method.complexType == PaymentMethodType.SBP) {
                    val sbpInfo = shareDataRepository.sharedData.selectedBankName
                    if (!sbpInfo.isNullOrEmpty()) {
                        descriptionBuilder.append(" ")
                        descriptionBuilder.append(shareDataRepository.sharedData.selectedBankName)
                    }
                }
                return descriptionBuilder.toString()
            }
            return ""
        }

    private fun mapResult(result: PaymentInfoResult): ResultScreenModel {
        val displayInfo = result.displayInfo
        if (displayInfo != null) {
            val amountInfo = ResultAmountInfo(false, 0)
            return ResultScreenModel(
                payerDescription,
                amountInfo,
                displayInfo.descriptions,
                displayInfo.notice,
                displayInfo.schedule
            )
        }
        return defaultState
    }

    /**
     * Each read builds a new mapped observable, and the payer description is read as each result
     * is mapped, not at subscription.
     */
    override val stateStream: Observable<ResultScreenModel>
        get() {
            val paymentResults: Observable<PaymentInfoResult> = paymentResultUseCase.getPaymentResults()
            return paymentResults.map { result -> mapResult(result) }
        }

    /**
     * The amount block is on only when cashback is on and its direction is WITHDRAWAL;
     * descriptions, notice and schedule stay null.
     */
    override val defaultState: ResultScreenModel
        get() {
            val amountInfo = shareDataRepository.sharedData.cashbackFlow.let {
                ResultAmountInfo(
                    isOn = (it.isCashbackOn && it.direction === OperationKind.WITHDRAWAL),
                    operationType = it.amount
                )
            }
            return ResultScreenModel(payerDescription, amountInfo, null, null, null)
        }
}
