/*
 * Forwards each Preferences snapshot to the wrapped collector as the String under
 * "SELECTED_PB_DISCOUNT_PROMOCODE", emitting null whenever that key is absent, for example after
 * SelectedPbDiscountPromocodeSetter removes it.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class PbDiscountPromocodeCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[stringPreferencesKey("SELECTED_PB_DISCOUNT_PROMOCODE")],
        )
    }
}
