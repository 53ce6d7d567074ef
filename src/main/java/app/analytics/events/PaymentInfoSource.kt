/*
 * Contract for fetching a PaymentRequest for a session id and an optional SSO token.
 */
package app.analytics.events

import app.payment.model2.PaymentRequest
import io.reactivex.Single

interface PaymentInfoSource {
  fun fetchPaymentInfo(
    sessionIdHeader: String,
    ssoTokenId: String?,
  ): Single<PaymentRequest>
}
