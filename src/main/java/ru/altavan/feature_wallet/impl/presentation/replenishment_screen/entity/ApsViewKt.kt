/*
 * Maps a payment method to the logo and title resource ids that the replenishment screen shows for
 * it, and returns null for methods that have no entry.
 */
@file:JvmName("ApsViewKt")

package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity

import app.config.DesignSystem
import app.subscription4.PaymentMethod
import app.resources2.ResourceIds

/**
 * Methods outside the listed branches reach else and get null, so a new method shows no logo until
 * a branch is added here.
 */
fun PaymentMethod.getApsView(): ApsView? {
    return when (this) {
        PaymentMethod.SBP -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.sbp,
            apsTitleId = ResourceIds.sbpTitle
        )

        PaymentMethod.SBERPAY -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.sberPay,
            apsTitleId = ResourceIds.sberPayTitle
        )

        PaymentMethod.QPAY -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.qPay,
            apsTitleId = ResourceIds.qPayTitle
        )

        // MTS_CASHBACK takes its logo from the cashback group rather than paymentLogos.
        PaymentMethod.MTS_CASHBACK -> ApsView(
            apsLogoId = DesignSystem.spacing.cashback.mts,
            apsTitleId = ResourceIds.mtsCashbackTitle
        )

        // Both PIX variants share one logo and title.
        PaymentMethod.PIX, PaymentMethod.BEPAID_PIX -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.pix,
            apsTitleId = ResourceIds.pixTitle
        )

        PaymentMethod.PAYME -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.payme,
            apsTitleId = ResourceIds.paymeTitle
        )

        PaymentMethod.BEPAID_CYLALIO -> ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.cylaLio,
            apsTitleId = ResourceIds.cylaLioTitle
        )

        else -> null
    }
}
