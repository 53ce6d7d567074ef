/*
 * Declares the store of payment tools for a session. It gives read access to balance, fiscal data,
 * cashback flow data, the selected tool, and the loading and refill flags. It also offers commands
 * to add, remove, set, select, clear, reset and refresh tools. Tools are loaded through an Rx
 * Single, while observeEvents exposes a stream of SimplePaymentMethods updates.
 */
package app.analytics.events

import app.payment.flow.PelneNiaFlowData
import app.payment.info.PaymentMethodInfo
import app.payment.method.PaymentAmount
import app.payment.method.PaymentMethod
import app.payment.model.CardData
import io.reactivex.Observable
import io.reactivex.Single
import payment5.SimplePaymentMethods

interface ToolsStore {
    fun getBalance(): PaymentMethodInfo?
    val fiscalData: CardData?
    val cashback: PelneNiaFlowData?
    val currentTool: PaymentMethod?
    val isRefillEnabled: Boolean
    val isLoading: Boolean
    fun updateBalance(newBalance: PaymentAmount)
    fun addTool(tool: PaymentMethod)
    fun setTools(tools: SimplePaymentMethods?)
    fun removeTool(tool: PaymentMethod)
    fun hasTools(): Boolean
    fun dismiss()
    fun notifyUpdate()
    fun clearTools()
    fun areSameTool(firstTool: PaymentMethod, secondTool: PaymentMethod): Boolean
    fun selectTool(tool: PaymentMethod)
    fun loadTools(): Single<List<PaymentMethod>>
    fun observeEvents(): Observable<SimplePaymentMethods>
    fun resetTools()
    fun refreshTools()
}
