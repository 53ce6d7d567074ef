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
import kotlinx.coroutines.Dispatchers

/**
 * Both values are captured by the registration lambdas below, so every UserContextRepository this
 * module builds gets the same sessionId.
 */
class CoreFlagrModule(
    private val buildConfig: BuildConfig,
    private val sessionId: String,
) {
    /**
     * Built once, when this CoreFlagrModule is constructed.
     */
    val module: hj.a_2 = mj.b_2.b(false, { module: hj.a_2 ->
        val rootScopeQualifier = kj.c_2.e.a()

        // Three singletons and one factory, each registered with the module
        val configRepositoryFactory = fj.e_2(
            cj.a_2<FlagrConfigRepository>(
                rootScopeQualifier,
                FlagrConfigRepository::class,
                null,
                { scope: lj.a_2, _: ij.a_2 ->
                    FlagrConfigRepositoryImpl(
                        client = scope.e<AuthState.ThirdParty>(AuthState.ThirdParty::class, null, null).httpClient,
                        dataStore = scope.e<AppDataStore>(AppDataStore::class, null, null),
                        application = Ri.b_2.a(scope),
                        logger = scope.e<Logger>(Logger::class, null, null),
                        userPreferences = scope.e<UserPreferences>(UserPreferences::class, null, null),
                        flagrSettings = scope.e<FlagrSettings>(FlagrSettings::class, null, null),
                        paramsRepository = scope.e<UserContextRepository>(UserContextRepository::class, null, null),
                    )
                },
                cj.d_2.Singleton,
                emptyList(),
            )
        )
        module.f(configRepositoryFactory)
        // Only the three Singleton registrations take this extra step; the Factory registration
        // below skips it.
        if (module.e()) {
            module.g(configRepositoryFactory)
        }
        cj.e_2(module, configRepositoryFactory)

        // The version code comes from the constructor's buildConfig, not from the scope.
        val updateTypeResolverFactory = fj.e_2(
            cj.a_2<UpdateTypeResolver>(
                rootScopeQualifier,
                UpdateTypeResolver::class,
                null,
                { scope: lj.a_2, _: ij.a_2 ->
                    UpdateTypeResolverImpl(
                        buildVersionCode = buildConfig.versionCode,
                        configRepository = scope.e<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
                        appDataStore = scope.e<AppDataStore>(AppDataStore::class, null, null),
                    )
                },
                cj.d_2.Singleton,
                emptyList(),
            )
        )
        module.f(updateTypeResolverFactory)
        if (module.e()) {
            module.g(updateTypeResolverFactory)
        }
        cj.e_2(module, updateTypeResolverFactory)

        // Uses the ThirdPartyWithoutLogs client, while the config repository uses the ThirdParty
        // client.
        val telvoFenFactory = fj.e_2(
            cj.a_2<TelvoFenRepository>(
                rootScopeQualifier,
                TelvoFenRepository::class,
                null,
                { scope: lj.a_2, _: ij.a_2 ->
                    TelvoFenRepositoryImpl(
                        client = scope.e<AuthState.ThirdPartyWithoutLogs>(AuthState.ThirdPartyWithoutLogs::class, null, null).httpClient,
                        application = Ri.b_2.a(scope),
                        dispatcher = Dispatchers.IO,
                        userPreferences = scope.e<UserPreferences>(UserPreferences::class, null, null),
                        paramsRepository = scope.e<UserContextRepository>(UserContextRepository::class, null, null),
                    )
                },
                cj.d_2.Singleton,
                emptyList(),
            )
        )
        module.f(telvoFenFactory)
        if (module.e()) {
            module.g(telvoFenFactory)
        }
        cj.e_2(module, telvoFenFactory)

        // This is the only registration with the Factory kind rather than Singleton.
        // FlagrConfigRepository and TelvoFenRepository both resolve it when they are created.
        val userContextFactory = fj.a_2(
            cj.a_2<UserContextRepository>(
                rootScopeQualifier,
                UserContextRepository::class,
                null,
                { scope: lj.a_2, _: ij.a_2 ->
                    UserContextRepositoryImpl(
                        dataStore = scope.e<AppDataStore>(AppDataStore::class, null, null),
                        userPreferences = scope.e<UserPreferences>(UserPreferences::class, null, null),
                        buildConfig = buildConfig,
                        sessionId = sessionId,
                        application = Ri.b_2.a(scope),
                        phoneHelper = scope.e<PhoneHelper>(PhoneHelper::class, null, null),
                    )
                },
                cj.d_2.Factory,
                emptyList(),
            )
        )
        module.f(userContextFactory)
        cj.e_2(module, userContextFactory)
    }, 1, null)
}
