/*
 * Converts a Pix payment response into a PixPayment, replacing each missing field with an empty
 * string, zero or PAYMENT_NOT_FOUND.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse.PixPaymentStatus

/**
 * Timer text and countdown progress are not set here and keep their empty and zero defaults.
 */
fun PixPaymentResponse.mapToPayment(): PixPayment {
    return PixPayment(
        paymentInternalId = this.paymentInternalId ?: "",
        pixLink = this.pixLink ?: "",
        amount = this.amount ?: 0,
        paymentStatus = this.paymentStatus ?: PixPaymentStatus.PAYMENT_NOT_FOUND,
        paymentExpireTimeInSeconds = this.paymentExpireTimeInSeconds ?: 0,
        paymentLiveTimeInSeconds = this.paymentLiveTimeInSeconds ?: 0,
    )
}
