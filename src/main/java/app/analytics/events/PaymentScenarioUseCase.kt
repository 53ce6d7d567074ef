package app.analytics.events

import app.payment.model.DeeplinkResult
import app.payment.model2.ScenarioType
import app.payment.model4.WidgetType
import payment.ui.BankListInfo

/**
 * The payment flow's scenario as the screens read it: its type and widget, the SBP and top-up
 * choices it implies, and the SBP deeplink, invoice and bank action they store back.
 */
interface PaymentScenarioUseCase {
    val scenarioType: ScenarioType
    val widgetType: WidgetType
    fun isTokenCreateScenario(): Boolean
    fun isSberPay(): Boolean
    fun isInvoiceNeeded(): Boolean
    fun isPayWithTopUpLewis(): Boolean
    fun isSaveTokenRequired(): Boolean
    fun setDeeplinkResult(result: DeeplinkResult)
    fun setInvoice(info: BankListInfo)
    fun setSelectedBankAction(bankAction: BankListInfo?)
}
