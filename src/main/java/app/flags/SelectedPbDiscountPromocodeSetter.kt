/*
 * Updates "SELECTED_PB_DISCOUNT_PROMOCODE" in the caller's MutablePreferences editor. A non-null
 * promocode is stored, and null removes the key, so readers then see null.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SelectedPbDiscountPromocodeSetter(
    private val promocode: String?,
) {
    suspend operator fun invoke(
        editor: MutablePreferences,
    ) {
        stringPreferencesKey("SELECTED_PB_DISCOUNT_PROMOCODE").let { key -> if (promocode != null) editor.set(key, promocode) else editor.remove(key) }
    }
}
