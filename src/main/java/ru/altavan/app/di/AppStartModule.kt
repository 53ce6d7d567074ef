package ru.altavan.app.di

import android.content.Context
import app.deeplink.MainThreadDeepLinkListener
import app.deeplink2.IntentLauncher
import app.deeplink2.PaymentFlow
import app.gps.GpsStateController
import app.gpspermission.GpsPermissionRouter
import app.location.GpsStatusReceiver
import app.location.prompt.LocationPromptPresenter
import app.messaging.MessageChannel
import app.push.PayloadRepository
import app.rentstart.navigation.SollaTraNavigator
import com.appsflyer.deeplink.DeepLinkListener
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import gpspermission.GpsPermissionHandler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sollatra.navigation.SollaTraNavigatorImpl
import ru.altavan.app.AppInitializer
import ru.altavan.app.AppSessionManager
import ru.altavan.app.addLogging
import ru.altavan.app.data.api.interceptor.AuthInterceptor
import ru.altavan.app.data.api.interceptor.CustomHeadersInterceptor
import ru.altavan.app.data.api.interceptor.ErrorHandlingInterceptor
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.api.service.SplashContentService
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.presentation.AppViewModel
import ru.altavan.app.registerTypeAdapters

/**
 * The start's own bindings: the backend gateway the older data layer calls, the startup and
 * session services, and what SingleActivity asks for.
 */
class AppStartModule {

    val module: Module = module {

        // One gateway client per container. Resolved after the splash has set the server URL;
        // resolved earlier, the URL is worked out here first.
        single<GatewayService> {
            gatewayRetrofit(get<TokenManager>(), get<StethoInterceptor>()).create(GatewayService::class.java)
        }

        // The splash texts are read from an absolute address, which replaces the gateway base URL.
        single<SplashContentService> {
            gatewayRetrofit(get<TokenManager>(), get<StethoInterceptor>()).create(SplashContentService::class.java)
        }

        // One network inspector for every client that asks for it.
        single { StethoInterceptor() }

        // Repositories and use cases take this dispatcher for their data work.
        single<CoroutineDispatcher> { Dispatchers.IO }

        single<IntentLauncher> {
            AppInitializer(androidApplication(), get(), get(), get(), get())
        }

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

        // Shared by every screen that checks or asks for location, so one state is kept.
        single<GpsPermissionHandler> { GpsStateController() }

        single<DeepLinkListener> { MainThreadDeepLinkListener(get()) }

        single<LocationPromptPresenter> { GpsPermissionRouter(get()) }

        single<SollaTraNavigator> { SollaTraNavigatorImpl(get()) }

        // Push payloads reach their readers through the one payload store.
        single<MessageChannel> { get<PayloadRepository>() }

        // Built per activity: the activity is both the context and the listener it reports to.
        factory { (context: Context, listener: GpsStatusReceiver.GpsStateListener) ->
            GpsStatusReceiver(context, listener)
        }

        viewModel { AppViewModel(get(), get(), get(), get()) }
    }

    /**
     * Calls carry their token kind in the TokenNeeded header, which AuthInterceptor swaps for
     * the token. Dates carry a numeric zone offset such as +0300.
     */
    private fun gatewayRetrofit(
        tokenManager: TokenManager,
        stethoInterceptor: StethoInterceptor
    ): Retrofit {
        if (EndpointResolver.serverUrl.isEmpty()) {
            EndpointResolver.updateUrlEndpoints()
        }
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(ErrorHandlingInterceptor())
            .addInterceptor(CustomHeadersInterceptor())
            .addInterceptor(AuthInterceptor(tokenManager))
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
