package app.analytics.events

import app.payment.method.PaymentMethod
import io.reactivex.j_2

/**
 * Loaders for payment method lists, one per section, all with the same result type.
 */
interface ServiceListSource {
  fun loadRecommended(): j_2<List<PaymentMethod>, List<PaymentMethod>>
  fun loadEntries(): j_2<List<PaymentMethod>, List<PaymentMethod>>
  fun loadHistory(): j_2<List<PaymentMethod>, List<PaymentMethod>>
  fun loadFavorites(): j_2<List<PaymentMethod>, List<PaymentMethod>>
  fun loadAll(): j_2<List<PaymentMethod>, List<PaymentMethod>>
}
