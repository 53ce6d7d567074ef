/*
 * Serializable payment flow state: the available methods plus the selected tool, its list
 * position, bank, card and method details.
 */
package app.payment.flow

import app.payment.info.PaymentMethodInfo
import app.payment.method.PaymentMethod
import app.payment.model.CardData
import payment.ui.BankListInfo
import payment5.SimplePaymentMethods
import java.io.Serializable

/**
 * Only paymentMethods is required, and any non-null value stored here must itself be Serializable
 * for Java serialization to succeed.
 */
data class PelneNiaFlowData(
    val paymentMethods: SimplePaymentMethods,
    val currentPaymentTool: PaymentMethod? = null,
    val lastSelectedPositionPaymentTool: Int = 0,
    val bankStartAction: BankListInfo? = null,
    val emvCardData: CardData? = null,
    val cardInfo: PaymentMethodInfo? = null,
) : Serializable
