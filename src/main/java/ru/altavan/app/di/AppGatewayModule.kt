package ru.altavan.app.di

import app.analytics.AnalyticService
import app.analytics.FirebaseAnalyticService
import app.deeplink2.PaymentFlow
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.altavan.app.AppSessionManager
import ru.altavan.app.addLogging
import ru.altavan.app.data.api.interceptor.AuthInterceptor
import ru.altavan.app.data.api.interceptor.CustomHeadersInterceptor
import ru.altavan.app.data.api.interceptor.ErrorHandlingInterceptor
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.data.api.service.BikesharingVehicleDamagesService
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.api.service.SplashContentService
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.data.token.TokenManagerImpl
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.registerTypeAdapters

/**
 * The backend gateway the older data layer calls, and the session services.
 */
class AppGatewayModule {

    val module: Module = module {

        // One gateway client per container. Resolved after the splash has set the server URL;
        // resolved earlier, the URL is worked out here first.
        single<GatewayService> {
            gatewayRetrofit(get<TokenManager>(), get<StethoInterceptor>()).create(GatewayService::class.java)
        }

        // The user's support requests (the older appeal screens).
        single<BikesharingVehicleDamagesService> {
            gatewayRetrofit(get<TokenManager>(), get<StethoInterceptor>()).create(BikesharingVehicleDamagesService::class.java)
        }

        // The splash texts are read from an absolute address, which replaces the gateway base URL.
        single<SplashContentService> {
            gatewayRetrofit(get<TokenManager>(), get<StethoInterceptor>()).create(SplashContentService::class.java)
        }

        // One network inspector for every client that asks for it.
        single { StethoInterceptor() }

        // The gateway's tokens and what they are kept in and fetched from, as ApplicationModule and
        // RepositoriesModule bind them (those holders are not in the build yet), and AuthNetworkModule
        // (not loaded: see KoinModules).
        single<TokenManager> { TokenManagerImpl(get(), get()) }
        single<StorageRepository> { StorageRepositoryImpl }
        // The token endpoint is called without a token.
        single<AuthService> { gatewayRetrofit(null, get<StethoInterceptor>()).create(AuthService::class.java) }

        single<AnalyticService> { FirebaseAnalyticService(androidApplication()) }

        single<PaymentFlow> {
            AppSessionManager(
                application = androidApplication(),
                endpointResolver = get(),
                dataStoreRepository = get(),
                encryptedSettingsRepository = get(),
                analyticsLogger = get(),
                gatewayclientRepository = get(),
                analyticService = get(),
                dispatcher = get(),
                flagrConfigRepository = get(),
                pushWooshRepository = get(),
                subscriptionRepository = get(),
                lorsadexRepository = get(),
                cardsRepository = get(),
                mtsCashbackRepository = get(),
                paymentRepository = get(),
                placesRepository = get(),
                profileRepository = get(),
                lorroDorRepository = get(),
                crashlyticsLogger = get(),
                applicationIconsInteractor = get(),
                logsResenderService = get(),
                verificationPolicyRepository = get()
            )
        }
    }

    /**
     * Calls carry their token kind in the TokenNeeded header, which AuthInterceptor swaps for
     * the token (the token endpoint's own client has no token manager). Dates carry a numeric zone
     * offset such as +0300.
     */
    private fun gatewayRetrofit(
        tokenManager: TokenManager?,
        stethoInterceptor: StethoInterceptor
    ): Retrofit {
        if (EndpointResolver.serverUrl.isEmpty()) {
            EndpointResolver.updateUrlEndpoints()
        }
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(ErrorHandlingInterceptor())
            .addInterceptor(CustomHeadersInterceptor())
            .apply { tokenManager?.let { addInterceptor(AuthInterceptor(it)) } }
            .addNetworkInterceptor(stethoInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addLogging()
            .build()
        return Retrofit.Builder()
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .registerTypeAdapters()
                        .create()
                )
            )
            .client(okHttpClient)
            // Retrofit needs the trailing slash on the base URL.
            .baseUrl(EndpointResolver.serverUrl + "/gatewayclient/")
            .build()
    }
}
