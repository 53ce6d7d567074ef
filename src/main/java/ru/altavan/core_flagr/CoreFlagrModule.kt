/*
 * Builds a Koin module that wires the flag-configuration stack: one Retrofit-backed FlagrService,
 * plus three singletons that share it, each other and the DataStoreRepository. The build config
 * and session id given to the constructor are captured by the definitions, so every singleton sees
 * the same values. UpdateTypeResolverImpl receives the FlagrConfigRepository singleton rather than
 * its own copy.
 */
package ru.altavan.core_flagr

import datastore.DataStoreRepository
import kotlinx.coroutines.Dispatchers
import app.auth2.EndpointResolver
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.TelvoFenRepository
import ru.altavan.core_flagr.api.UpdateTypeResolver
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.internal.FlagrConfigRepositoryImpl
import ru.altavan.core_flagr.internal.FlagrService
import ru.altavan.core_flagr.internal.TelvoFenRepositoryImpl
import ru.altavan.core_flagr.internal.UpdateTypeResolverImpl

public class CoreFlagrModule(
    private val buildConfig: BuildConfig,
    private val sessionId: String
) {

    public val module: Module = module {

        single<FlagrService> {
            // This needs a Retrofit.Builder registered under the third_party qualifier; Koin fails
            // at resolution if none is defined.
            val retrofit = get<Retrofit.Builder>(named("third_party"))
            val config = get<EndpointResolver>()
                .getBaseUrl()
            // The base URL is read once, when the singleton is first created. Retrofit requires
            // the trailing slash, and the @Url values passed to FlagrService resolve against it.
            retrofit.baseUrl("$config/gatewayclient/")
                .build()
                .create(FlagrService::class.java)
        }

        single<FlagrConfigRepository> {
            FlagrConfigRepositoryImpl(
                get<FlagrService>(),
                get<DataStoreRepository>(),
                get<EndpointResolver>(),
                buildConfig,
                sessionId,
                androidApplication(),
                Dispatchers.IO,
            )
        }

        // The version code comes straight from the constructor's build config.
        single<UpdateTypeResolver> {
            UpdateTypeResolverImpl(
                buildConfig.versionCode,
                get<FlagrConfigRepository>(),
                get<DataStoreRepository>(),
            )
        }

        // This shares the FlagrService instance and the IO dispatcher with the config repository.
        single<TelvoFenRepository> {
            TelvoFenRepositoryImpl(
                get<FlagrService>(),
                get<DataStoreRepository>(),
                sessionId,
                buildConfig,
                androidApplication(),
                Dispatchers.IO,
            )
        }
    }
}
