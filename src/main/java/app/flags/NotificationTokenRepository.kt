/*
 * Reports the need_update_notification_token_key flag as a Boolean flow built from the DataStore's
 * preferences. UpdateNeededFlow passes each preferences snapshot to UpdateNeededCollector, which
 * turns it into the flag, and distinctUntilChanged drops repeats so observers see only changes.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore.FlagObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class NotificationTokenRepository(dataStoreFactory: DataStoreProvider) : FlagObserver {
  private val store = dataStoreFactory.dataStore

  /**
   * For example, snapshots with the key absent, absent, then false yield true, then false.
   */
  override fun observeFlag(): Flow<Boolean> = UpdateNeededFlow(store.data).distinctUntilChanged()

  class UpdateNeededFlow(private val data: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
      data.collect(UpdateNeededCollector(collector))
    }

    class UpdateNeededCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
      override suspend fun emit(preferences: Preferences) {
        // An update is needed as long as the flag has not been stored.
        collector.emit(preferences[booleanPreferencesKey("need_update_notification_token_key")] ?: true)
      }
    }
  }
}
