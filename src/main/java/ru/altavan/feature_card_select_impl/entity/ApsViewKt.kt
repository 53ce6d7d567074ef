/*
 * Maps each Aps value to an ApsView with the logo and title resource ids from ApsIcons and
 * ApsTitles. JvmName lets Java callers use ApsViewKt rather than the default ApsViewKtKt.
 */
@file:JvmName("ApsViewKt")

package ru.altavan.feature_card_select_impl.entity

import jj0.ApsIcons
import jj0.ApsTitles
import ru.altavan.data_places.api.entity.Aps

/**
 * The when is an expression without an else branch, so a new Aps value must be mapped here before
 * the code compiles.
 */
fun Aps.getApsView() = when (this) {
    Aps.SBP -> ApsView(apsLogoId = ApsIcons.SBP, apsTitleId = ApsTitles.SBP)
    Aps.SBERPAY -> ApsView(apsLogoId = ApsIcons.SBERPAY, apsTitleId = ApsTitles.SBERPAY)
    Aps.KASPI -> ApsView(apsLogoId = ApsIcons.KASPI, apsTitleId = ApsTitles.KASPI)
    Aps.QPAY -> ApsView(apsLogoId = ApsIcons.QPAY, apsTitleId = ApsTitles.QPAY)
    Aps.MTS_CASHBACK -> ApsView(apsLogoId = ApsIcons.MTS_CASHBACK, apsTitleId = ApsTitles.MTS_CASHBACK)
    Aps.PIX -> ApsView(apsLogoId =  ApsIcons.PIX, apsTitleId = ApsTitles.PIX)
    Aps.PAYME -> ApsView(apsLogoId = ApsIcons.PAYME, apsTitleId = ApsTitles.PAYME)
}
