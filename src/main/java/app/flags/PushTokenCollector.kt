/*
 * Passes each Preferences snapshot on to the wrapped collector as the String under "push_token",
 * or as null if no token is stored.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class PushTokenCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[stringPreferencesKey("push_token")],
        )
    }
}
