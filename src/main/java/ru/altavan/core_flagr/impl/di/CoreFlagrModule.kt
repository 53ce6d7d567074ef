/*
 * Wires the flag-related repositories into a Koin module so the rest of the app can resolve them
 * by their interface types. The definition lambdas capture the build configuration and session id
 * passed to the class, and reuse them every time an instance is built. Koin runs a definition's
 * lambda only when its type is requested, so the order of definitions does not matter.
 * UpdateTypeResolver pulls in FlagrConfigRepository, and both repositories pull in a
 * UserContextRepository. The HTTP clients, data store, preferences, logger and phone helper come
 * from other modules, which must be loaded before these types are resolved.
 */
package ru.altavan.core_flagr.impl.di

import app.auth2.AuthState
import configuration.api.FlagrSettings
import app.datastore.AppDataStore
import app.datetime.PhoneHelper
import core.subscription.UserPreferences
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.TelvoFenRepository
import ru.altavan.core_flagr.api.UpdateTypeResolver
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.impl.FlagrConfigRepositoryImpl
import ru.altavan.core_flagr.impl.TelvoFenRepositoryImpl
import ru.altavan.core_flagr.impl.UpdateTypeResolverImpl
import ru.altavan.core_flagr.impl.UserContextRepositoryImpl
import ru.altavan.core_logger.api.Logger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlinx.coroutines.Dispatchers

class CoreFlagrModule(
    private val buildConfig: BuildConfig,
    private val sessionId: String,
) {
    /**
     * Built once per CoreFlagrModule instance; the definitions inside run later, when Koin
     * resolves their types.
     */
    val module: Module = module {

        // Three singletons and one factory, each registered with the module
        single<FlagrConfigRepository> {
                    // Takes the HTTP client exposed by AuthState.ThirdParty, unlike
                    // TelvoFenRepositoryImpl, which takes the ThirdPartyWithoutLogs client.
                    FlagrConfigRepositoryImpl(
                        client = get<AuthState.ThirdParty>(AuthState.ThirdParty::class, null, null).httpClient,
                        dataStore = get<AppDataStore>(AppDataStore::class, null, null),
                        application = androidApplication(),
                        logger = get<Logger>(Logger::class, null, null),
                        userPreferences = get<UserPreferences>(UserPreferences::class, null, null),
                        flagrSettings = get<FlagrSettings>(FlagrSettings::class, null, null),
                        paramsRepository = get<UserContextRepository>(UserContextRepository::class, null, null),
                        buildConfig = buildConfig,
                    )
                }

        single<UpdateTypeResolver> {
                    // Reads the version code from buildConfig when the singleton is created, so it
                    // keeps whatever value the module was given.
                    UpdateTypeResolverImpl(
                        currentVersionCode = buildConfig.versionCode,
                        flagrConfigRepository = get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
                        dataStoreRepository = get<AppDataStore>(AppDataStore::class, null, null),
                    )
                }

        single<TelvoFenRepository> {
                    // Receives Dispatchers.IO as its dispatcher, and the shared UserPreferences
                    // under the name encryptedSettingsRepository.
                    TelvoFenRepositoryImpl(
                        httpClient = get<AuthState.ThirdPartyWithoutLogs>(AuthState.ThirdPartyWithoutLogs::class, null, null).httpClient,
                        application = androidApplication(),
                        dispatcher = Dispatchers.IO,
                        encryptedSettingsRepository = get<UserPreferences>(UserPreferences::class, null, null),
                        userContextRepository = get<UserContextRepository>(UserContextRepository::class, null, null),
                    )
                }

        // This is the only registration with the Factory kind rather than Singleton.
        // FlagrConfigRepository and TelvoFenRepository both resolve it when they are created.
        factory<UserContextRepository> {
                    // Because this is a factory, each of the two singletons gets its own instance,
                    // but all of them share the same sessionId string from the constructor.
                    UserContextRepositoryImpl(
                        dataStoreRepository = get<AppDataStore>(AppDataStore::class, null, null),
                        encryptedSettingsRepository = get<UserPreferences>(UserPreferences::class, null, null),
                        buildConfig = buildConfig,
                        sessionId = sessionId,
                        application = androidApplication(),
                        phoneNumberManager = get<PhoneHelper>(PhoneHelper::class, null, null),
                    )
                }
    }
}
