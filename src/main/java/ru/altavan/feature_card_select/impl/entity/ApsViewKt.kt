/*
 * Maps a payment method to the logo and title resources shown for it when topping up. Each listed
 * method builds an ApsView from a design-system icon id and a resource title id, and the rest fall
 * back to the generic card logo and title.
 */
@file:JvmName("ApsViewKt")

package ru.altavan.feature_card_select.impl.entity

import app.subscription4.PaymentMethod
import app.resources2.ResourceIds
import app.config.DesignSystem

fun PaymentMethod.getReplenishmentApsView(): ApsView {
    // The else branch takes every value not listed, including any value added to PaymentMethod
    // later, and shows it as a plain card.
    return when (this) {
        PaymentMethod.SBP -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.sbp,
            apsTitleId = ResourceIds.sbpTitle
        )
        PaymentMethod.SBERPAY -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.sberPay,
            apsTitleId = ResourceIds.sberPayTitle
        )
        PaymentMethod.KASPI -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.kaspi,
            apsTitleId = ResourceIds.kaspiTitle
        )
        PaymentMethod.QPAY -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.qpay,
            apsTitleId = ResourceIds.qpayTitle
        )
        // MTS_CASHBACK and MTSPAY take their icons from the mts icon group, not the payment group.
        PaymentMethod.MTS_CASHBACK -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.mts.cashback,
            apsTitleId = ResourceIds.mtsCashbackTitle
        )
        // PIX and BEPAID_PIX share one logo and title, so both look the same in the list.
        PaymentMethod.PIX, PaymentMethod.BEPAID_PIX -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.pix,
            apsTitleId = ResourceIds.pixTitle
        )
        PaymentMethod.PAYME -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.payme,
            apsTitleId = ResourceIds.paymeTitle
        )
        PaymentMethod.MTSPAY -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.mts.mtsPay,
            apsTitleId = ResourceIds.mtsPayTitle
        )
        PaymentMethod.BEPAID_CYLALIO -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.cylaLio,
            apsTitleId = ResourceIds.cylaLioTitle,
        )
        else -> ApsView(
            apsLogoId = DesignSystem.spacing.icons.payment.card,
            apsTitleId = ResourceIds.cardTitle
        )
    }
}
