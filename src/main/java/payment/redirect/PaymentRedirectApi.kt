/*
 * Suspending contract for fetching a payment redirect response as a Result2.
 */
package payment.redirect

import app.result2.Result2
import ru.altavan.data_meldetor.api.entity.PaymentRedirectResponse

interface PaymentRedirectApi {
    suspend fun fetchPaymentRedirect(): Result2<PaymentRedirectResponse>
}
