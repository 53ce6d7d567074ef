package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class TelsaTiaShownWriter(private val flag: Boolean) {
    /**
     * Member extension: call it with this writer in scope, e.g. with(writer) { prefs() }.
     */
    suspend operator fun MutablePreferences.invoke() {
    this.set(booleanPreferencesKey("IS_PB_PROMO_SHOWN"), flag)
    }
}
