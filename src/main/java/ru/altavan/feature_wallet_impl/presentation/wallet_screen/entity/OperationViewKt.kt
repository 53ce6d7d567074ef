/*
 * Turns a payment operation response into an OperationView for the wallet screen. The operation
 * category sets the direction, which decides the sign on the fiat and bonus amounts, the amount
 * color and the fallback icon. The image type picks the icon. Missing texts become empty strings,
 * a missing flag becomes false and missing info becomes an empty list.
 */
package ru.altavan.feature_wallet_impl.presentation.wallet_screen.entity

import je0.e_2
import je0.g_2

import pe0.c_2

import ru.altavan.data_payment.api.entity.PaymentOperationsResponse

fun PaymentOperationsResponse.toView(): OperationView {
    // Only Debit counts as incoming; any other category, including null, is treated as outgoing.
    val isIncoming = operationCategory == PaymentOperationsResponse.OperationCategory.Debit
    // Outgoing amounts use the Unicode minus sign U+2212 rather than a hyphen, so a formatted
    // value "150" becomes "+150" incoming or "−150" outgoing; no fiat sum gives an empty string.
    val amount = sumFiat?.let { if (isIncoming) "+${it.valueFormatted}" else "\u2212${it.valueFormatted}" } ?: ""
    // Bonuses use the value formatted without currency, with the same sign rule and empty
    // fallback.
    val bonuses = sumBonuses?.let { if (isIncoming) "+${it.formattedWithoutCurrency}" else "\u2212${it.formattedWithoutCurrency}" } ?: ""

    val amountColor = if (isIncoming) e_2.p else e_2.n
    // DebitFromUnknown and the incoming fallback share g_2.e0, while CreditFromUnknown and the
    // outgoing fallback share g_2.Z, so an unmapped type looks like an unknown-source operation.
    val iconRes = when (image) {
        PaymentOperationsResponse.OperationImageType.BurnBonuses -> g_2.R
        PaymentOperationsResponse.OperationImageType.Debt -> g_2.Y
        PaymentOperationsResponse.OperationImageType.PaymentScooter -> g_2.X
        PaymentOperationsResponse.OperationImageType.PaymentBike -> g_2.W
        PaymentOperationsResponse.OperationImageType.PaymentPowerbank -> g_2.a0
        PaymentOperationsResponse.OperationImageType.SolteTia -> g_2.S
        PaymentOperationsResponse.OperationImageType.SubscriptionCity -> g_2.T
        PaymentOperationsResponse.OperationImageType.SubscriptionPlus -> g_2.U
        PaymentOperationsResponse.OperationImageType.ProlongateSubscription -> g_2.V
        PaymentOperationsResponse.OperationImageType.SberPay -> g_2.W1
        PaymentOperationsResponse.OperationImageType.Sbp -> g_2.X1

        PaymentOperationsResponse.OperationImageType.CreditFromUnknown -> g_2.Z
        PaymentOperationsResponse.OperationImageType.MasterCard -> g_2.j0
        PaymentOperationsResponse.OperationImageType.Visa -> g_2.r0
        PaymentOperationsResponse.OperationImageType.Mir -> g_2.k0
        PaymentOperationsResponse.OperationImageType.UZCard -> g_2.q0
        PaymentOperationsResponse.OperationImageType.HUMO -> g_2.g0
        PaymentOperationsResponse.OperationImageType.Kaspi -> g_2.i0
        PaymentOperationsResponse.OperationImageType.UrentBonus -> g_2.f0
        PaymentOperationsResponse.OperationImageType.MtsCashback -> g_2.c0
        PaymentOperationsResponse.OperationImageType.Payme -> g_2.m0
        PaymentOperationsResponse.OperationImageType.PIX -> g_2.n0
        PaymentOperationsResponse.OperationImageType.TinkoffPay -> g_2.p0
        PaymentOperationsResponse.OperationImageType.MtsMinutes -> g_2.l0
        PaymentOperationsResponse.OperationImageType.QPay -> g_2.o0

        PaymentOperationsResponse.OperationImageType.DebitFromUnknown -> g_2.e0
        PaymentOperationsResponse.OperationImageType.UnknownCard -> g_2.d0
        PaymentOperationsResponse.OperationImageType.DebitFromInvitedFriend -> g_2.h0
        // Unknown or missing image type falls back to the category icon
        else -> if (isIncoming) g_2.e0 else g_2.Z
    }

    // Create and burn dates pass through as they are, even when null. showInReceipts is false
    // without a create date, and otherwise takes whatever c_2.a.n returns for it. Each info entry
    // keeps its title and subtitle, with null turned into an empty string.
    return OperationView(
        iconResId = iconRes,
        title = this.operationName ?: "",
        titleDescription = this.operationDescription ?: "",
        amountString = amount,
        bonuseAmountString = bonuses,
        bonuseHold = this.holdGap?.valueFormatted ?: "",
        detailDescription = this.detailDescription ?: "",
        amountColorResId = amountColor,
        createDate = this.createDateTime,
        burnDate = this.bonusesAvailableUntil,
        showInReceipts = this.createDateTime?.let { c_2.a.n(it) } ?: false,
        newReceiptId = this.newReceiptId,
        couldOpenWindowWithDetails = this.couldOpenWindowWithDetails ?: false,
        info = this.info?.map { OperationDetailInfo(title = it.title ?: "", subtitle = it.subtitle ?: "") } ?: emptyList()
    )
}
