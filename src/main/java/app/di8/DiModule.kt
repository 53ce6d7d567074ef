/*
 * Defines a Koin module that registers FlagrConfigSync as the one shared ConfigsUpdater.
 */
package app.di8

import app.auth.config.FlagrConfigSync
import org.koin.dsl.module
import config.ConfigsUpdater
import org.koin.core.module.Module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import session2.NetworkChecker

class DiModule {

    val module: Module = module {

        single<ConfigsUpdater> {
            // The three dependencies are resolved from the Koin graph when the singleton is first
            // requested; a NetworkChecker is passed in as refreshTokenValidator.
            FlagrConfigSync(
                flagrConfigRepository = get<FlagrConfigRepository>(),
                profileRepository = get<ProfileRepository>(),
                refreshTokenValidator = get<NetworkChecker>()
            )
        }
    }
}
