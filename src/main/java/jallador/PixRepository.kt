/*
 * Declares suspend operations for Pix payments: creating one from an amount, fetching one by
 * internal id, listing all, and starting and then confirming or rejecting a verification. Every
 * call returns its response wrapped in Result2 instead of returning it bare.
 */
package jallador

import app.result2.Result2
import ru.altavan.data_pix_payment.api.entity.PixConfirmVerificationResponse
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse
import ru.altavan.data_pix_payment.api.entity.PixVerificationInfo
import ru.altavan.data_pix_payment.api.entity.PixVerificationResponse

interface PixRepository {
    suspend fun createPixPayment(amount: Int): Result2<PixPaymentResponse>
    suspend fun getPixPayment(internalId: String): Result2<PixPaymentResponse>
    suspend fun getPixPayments(): Result2<List<PixPaymentResponse>>
    suspend fun startPixVerification(body: PixVerificationInfo): Result2<PixVerificationResponse>
    suspend fun confirmPixVerification(
        verificationId: String,
        isRejected: Boolean
    ): Result2<PixConfirmVerificationResponse>
}
