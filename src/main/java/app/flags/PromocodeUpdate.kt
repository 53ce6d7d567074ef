/*
 * Edit action for the "SELECTED_TRANSPORT_DISCOUNT_PROMOCODE" key: a non-null promocode is stored,
 * while null removes the key, so PromocodeFlow then emits null.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class PromocodeUpdate(private val promocode: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        stringPreferencesKey("SELECTED_TRANSPORT_DISCOUNT_PROMOCODE").let { key -> if (promocode != null) editor.set(key, promocode) else editor.remove(key) }
    }
}
