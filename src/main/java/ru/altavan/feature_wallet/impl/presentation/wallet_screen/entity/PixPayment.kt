/*
 * Holds one Pix payment for the wallet screen: link, amount, status and timing, with timer text
 * and countdown progress defaulting to empty and zero.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse.PixPaymentStatus

data class PixPayment(
    val paymentInternalId: String,
    val pixLink: String,
    val amount: Int,
    val paymentStatus: PixPaymentStatus,
    val paymentExpireTimeInSeconds: Int,
    val paymentLiveTimeInSeconds: Int,
    val pixTimerText: String = "",
    val pixCountdownProgress: Float = 0f,
)
