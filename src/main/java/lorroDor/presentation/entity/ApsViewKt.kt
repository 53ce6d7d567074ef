/*
 * Maps each payment method to the logo and title ids used to display it. Methods without a
 * dedicated display get null, so callers must handle the absence of a view.
 */
@file:JvmName("ApsViewKt")

package lorroDor.presentation.entity

import app.config.DesignSystem
import app.subscription4.PaymentMethod
import app.resources2.ResourceIds

/**
 * The else branch returns null for every method not listed here. A new enum constant therefore
 * shows no view until a branch is added for it.
 */
fun PaymentMethod.getApsView(): ApsView? = when (this) {
    PaymentMethod.SBP -> ApsView(
        apsLogoId = DesignSystem.spacing.paymentLogos.sbp,
        apsTitleId = ResourceIds.sbpTitle,
    )

    PaymentMethod.SBERPAY -> ApsView(
        apsLogoId = DesignSystem.spacing.paymentLogos.sberPay,
        apsTitleId = ResourceIds.sberPayTitle,
    )

    PaymentMethod.QPAY -> ApsView(
        apsLogoId = DesignSystem.spacing.paymentLogos.qPay,
        apsTitleId = ResourceIds.qPayTitle,
    )

    // This is the only branch whose logo comes from cashbackLogos rather than paymentLogos.
    PaymentMethod.MTS_CASHBACK -> ApsView(
        apsLogoId = DesignSystem.spacing.cashbackLogos.mtsCashback,
        apsTitleId = ResourceIds.mtsCashbackTitle,
    )

    // Both PIX variants share one logo and title, so they look identical on screen.
    PaymentMethod.PIX,
    PaymentMethod.BEPAID_PIX,
    -> {
        ApsView(
            apsLogoId = DesignSystem.spacing.paymentLogos.pix,
            apsTitleId = ResourceIds.pixTitle
        )
    }

    PaymentMethod.PAYME -> ApsView(
        apsLogoId = DesignSystem.spacing.paymentLogos.payme,
        apsTitleId = ResourceIds.paymeTitle,
    )

    else -> null
}
