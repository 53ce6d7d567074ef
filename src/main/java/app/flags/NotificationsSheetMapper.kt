/*
 * Converts each preferences snapshot to its IS_NOTIFICATIONS_SHEET_WAS_SHOWN Boolean and passes it
 * to the wrapped collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class NotificationsSheetMapper(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A key that was never written reads as null, so null reaches downstream rather than
        // false.
        val isSheetWasShown: Boolean? = value[booleanPreferencesKey("IS_NOTIFICATIONS_SHEET_WAS_SHOWN")]
        collector.emit(isSheetWasShown)
    }
}
