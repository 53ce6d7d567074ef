/*
 * Contract for fetching PaymentInfo entry points as a single asynchronous result.
 */
package app.analytics.events

import io.reactivex.Single
import payment.model.PaymentInfo

interface EntryPointSource {
  fun fetchEntryPoints(): Single<PaymentInfo>
}
