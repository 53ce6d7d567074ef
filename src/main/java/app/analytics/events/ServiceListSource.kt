package app.analytics.events

import app.payment.method.PaymentMethod
import io.reactivex.ObservableTransformer

/**
 * Loaders for payment method lists, one per section, all with the same result type.
 */
interface ServiceListSource {
  fun loadRecommended(): ObservableTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadEntries(): ObservableTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadHistory(): ObservableTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadFavorites(): ObservableTransformer<List<PaymentMethod>, List<PaymentMethod>>
  fun loadAll(): ObservableTransformer<List<PaymentMethod>, List<PaymentMethod>>
}
