/*
 * Contract for five Rx transformers, each turning a list of payment methods into another list, for
 * the recommended, entries, history, favorites and all groupings.
 */
package app.analytics.events

import app.payment.method.PaymentMethod
import io.reactivex.SingleTransformer

interface ServiceListSource {
  fun loadRecommended(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadEntries(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadHistory(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadFavorites(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadAll(): SingleTransformer<List<PaymentMethod>, List<PaymentMethod>>
}
