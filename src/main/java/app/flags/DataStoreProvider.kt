/*
 * Builds the app's Preferences DataStore, stored under the name SETTINGS_KEY, and exposes it as
 * dataStore. Before the first read, DataStore runs the migration that copies the default shared
 * preferences file into it.
 */
package app.flags

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty

class DataStoreProvider(private val application: Application) {
  /**
   * This must stay above dataStore, because initializers run top to bottom and readDataStore reads
   * through this delegate during construction.
   */
  private val dataStoreDelegate: ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStore(
      name = "SETTINGS_KEY",
      produceMigrations = { context -> createDataStores(this, context) },
    )

  private val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

  val dataStore = readDataStore(application)

  private fun readDataStore(context: Context): DataStore<Preferences> = context.dataStore

  // Moves the values of the app's default shared preferences file into the data store.
  private fun createDataStores(provider: DataStoreProvider, context: Context): List<DataMigration<Preferences>> =
      listOf(SharedPreferencesMigration(context, provider.application.packageName + "_preferences"))
}
