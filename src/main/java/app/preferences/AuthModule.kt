package app.preferences

import Jh.h0_2
import app.datastore.AppDataStore
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

internal class AuthModule {

    val module: Module = module {

        // One SecureSessionStore is shared by every UserPreferences consumer. AppDataStore must be
        // bound in a loaded module.
        single<UserPreferences> {
            SecureSessionStore(
                context = androidApplication(),
                dispatcher = h0_2.b(),
                appDataStore = get<AppDataStore>()
            )
        }

    }
}
