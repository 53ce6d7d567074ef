/*
 * Binds UserPreferences in Koin to one SecureSessionStore, created on first request from the
 * Android application, the IO dispatcher and the registered AppDataStore.
 */
package app.preferences

import kotlinx.coroutines.Dispatchers
import app.datastore.AppDataStore
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

internal class AuthModule {

    val module: Module = module {

        single<UserPreferences> {
            SecureSessionStore(
                application = androidApplication(),
                dispatcher = Dispatchers.IO,
                dataStoreRepository = get<AppDataStore>()
            )
        }

    }
}
