/*
 * Small payment helpers: a fallback bank name, a length cap for strings, and a short text name for
 * the selected payment tool.
 */
package app.payment.tools

import app.payment.method.CardBrand
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType

fun bankNameOrDefault(bankName: String?) = bankName ?: "неизвестный банк"

/**
 * Keeps at most the first 2500 characters, so a 10-character string comes back unchanged.
 */
internal fun String.truncate() = this.substring(0, minOf(this.length, 2500))

/**
 * The card brand is checked first, and only other brands fall through to the method type, where
 * UNKNOWN gives the raw type string; a null tool gives the fallback text.
 */
internal fun paymentToolName(currentPaymentTool: PaymentMethod?): String =
    if (currentPaymentTool != null) {
        when (currentPaymentTool.cardType) {
            CardBrand.NEW_CARD -> "newCard"
            CardBrand.SAMSUNG_PAY -> "samsungPay"
            CardBrand.GOOGLE_PAY -> "googlePay"
            CardBrand.SBP -> "sbp"
            else -> {
                when (currentPaymentTool.complexType) {
                    PaymentMethodType.MTS_DENGI_BANK_CARD -> "mts_dengi"
                    PaymentMethodType.UNKNOWN -> currentPaymentTool.complexTypeStr
                    else -> currentPaymentTool.complexType.type
                }
            }
        }
    } else {
        "неизвестный тип инструмента"
    }
