/*
 * Builds and caches the Retrofit service instances the app uses to reach its backend, all sharing
 * one OkHttp client. getRetrofit rebuilds a table from service interface to base URL on every
 * call, using EndpointResolver.serverUrl and string resources. It then returns the instance cached
 * for that base URL, or creates one from the lazily built Retrofit builder. The client runs
 * logging, error-handling, custom-header and auth interceptors, and its authenticator retries a
 * rejected request with the current user token. Cache lookups and builder use happen under one
 * lock.
 */
package ru.altavan.app.data.api

import android.util.Log
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.addLogging
import ru.altavan.app.data.api.interceptor.AuthInterceptor
import ru.altavan.app.data.api.interceptor.CustomHeadersInterceptor
import ru.altavan.app.data.api.interceptor.ErrorHandlingInterceptor
import ru.altavan.app.data.api.service.BikesharingAuthService
import ru.altavan.app.data.api.service.BikesharingBikeService
import ru.altavan.app.data.api.service.BikesharingDriverLockService
import ru.altavan.app.data.api.service.BikesharingImportantNewsService
import ru.altavan.app.data.api.service.BikesharingLocationService
import ru.altavan.app.data.api.service.BikesharingLogService
import ru.altavan.app.data.api.service.BikesharingNinebotService
import ru.altavan.app.data.api.service.BikesharingOfoLockService
import ru.altavan.app.data.api.service.BikesharingPaymentService
import ru.altavan.app.data.api.service.BikesharingProfileService
import ru.altavan.app.data.api.service.BikesharingPushNotificationService
import ru.altavan.app.data.api.service.BikesharingScooterOrderingService
import ru.altavan.app.data.api.service.BikesharingSplashMessagesService
import ru.altavan.app.data.api.service.BikesharingVehicleDamagesService
import ru.altavan.app.data.api.service.FlagrService
import ru.altavan.app.data.api.service.OrderingService
import ru.altavan.app.data.token.TokenManagerProvider
import ru.altavan.app.domain.EndpointResolver
import app.endpoints.GatewaySetting
import ru.altavan.app.registerTypeAdapters

object ApiFactory {

    /**
     * Cache of created services, keyed by base URL string rather than by interface class. Entries
     * are only ever added, so a new server URL adds new instances while the old ones remain.
     */
    private val urlToService = HashMap<String, Any>()
    /**
     * Monitor for getRetrofit, which holds it while reading urlToService, writing it and using the
     * shared retrofitBuilder.
     */
    private val lock = Object()

    /**
     * The date format's Z pattern reads and writes zone offsets in the +0300 form, without a
     * colon. The builder is created once and reused; getRetrofit sets a new baseUrl on this same
     * instance each time.
     */
    private val retrofitBuilder: Retrofit.Builder by lazy {
        val gsonNew = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gsonNew.registerTypeAdapters().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(okHttp)
    }

    /**
     * Rebuilding the URL table on each call means a change to serverUrl or CUSTOMER_API_URL
     * applies to the next lookup. Services created earlier are not touched. The unchecked cast is
     * needed because the cache stores values as Any.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getRetrofit(retrofitClass: Class<T>): T {
        synchronized(lock) {
            var serverUrl = EndpointResolver.serverUrl

            // Each plus returns a new map, so this empty map is only the seed for the chain below.
            val urls: Map<Class<*>, String> = emptyMap()
            // The two branches build the same keys and differ only in the URL given to
            // BikesharingProfileService.
            val urlsMap: Map<Class<*>, String> =
                if (App.CUSTOMER_API_URL.isEmpty()) {
                    urls.plus(BikesharingAuthService::class.java to serverUrl + App.context.getString(R.string.auth_api_url))
                        .plus(BikesharingBikeService::class.java to serverUrl + App.context.getString(R.string.bike_api_url))
                        .plus(BikesharingPaymentService::class.java to serverUrl + App.context.getString(R.string.payments_api_url))
                        .plus(BikesharingProfileService::class.java to serverUrl + App.context.getString(R.string.customers_api_url))
                        .plus(BikesharingDriverLockService::class.java to serverUrl + App.context.getString(R.string.driver_lock_api_url))
                        .plus(BikesharingVehicleDamagesService::class.java to serverUrl + App.context.getString(R.string.bike_damages_url))
                        .plus(BikesharingPushNotificationService::class.java to serverUrl + App.context.getString(R.string.push_notification_url))
                        .plus(BikesharingLogService::class.java to serverUrl + App.context.getString(R.string.logs_url))
                        .plus(BikesharingScooterOrderingService::class.java to serverUrl + App.context.getString(R.string.scooter_ordering_url))
                        .plus(BikesharingOfoLockService::class.java to serverUrl + App.context.getString(R.string.ofo_lock_url))
                        .plus(BikesharingNinebotService::class.java to serverUrl + App.context.getString(R.string.ninebot_url))
                        .plus(BikesharingImportantNewsService::class.java to GatewaySetting.rebase(App.context.getString(R.string.important_new_url)))
                        .plus(BikesharingSplashMessagesService::class.java to GatewaySetting.rebase("https://static.example/assets/app/"))
                        .plus(FlagrService::class.java to serverUrl + "/flagr/api/v1/")
                        .plus(OrderingService::class.java to serverUrl + App.context.getString(R.string.ordering_url))
                        .plus(BikesharingLocationService::class.java to serverUrl + App.context.getString(R.string.location_url))
                } else {
                    /**
                     * Если [App.CUSTOMER_API_URL] не равен пустой строке, то для
                     * [BikesharingProfileService] используется этот url
                     * */
                    urls.plus(BikesharingAuthService::class.java to serverUrl + App.context.getString(R.string.auth_api_url))
                        .plus(BikesharingBikeService::class.java to serverUrl + App.context.getString(R.string.bike_api_url))
                        .plus(BikesharingPaymentService::class.java to serverUrl + App.context.getString(R.string.payments_api_url))
                        .plus(BikesharingProfileService::class.java to App.CUSTOMER_API_URL)
                        .plus(BikesharingDriverLockService::class.java to serverUrl + App.context.getString(R.string.driver_lock_api_url))
                        .plus(BikesharingVehicleDamagesService::class.java to serverUrl + App.context.getString(R.string.bike_damages_url))
                        .plus(BikesharingPushNotificationService::class.java to serverUrl + App.context.getString(R.string.push_notification_url))
                        .plus(BikesharingLogService::class.java to serverUrl + App.context.getString(R.string.logs_url))
                        .plus(BikesharingScooterOrderingService::class.java to serverUrl + App.context.getString(R.string.scooter_ordering_url))
                        .plus(BikesharingOfoLockService::class.java to serverUrl + App.context.getString(R.string.ofo_lock_url))
                        .plus(BikesharingNinebotService::class.java to serverUrl + App.context.getString(R.string.ninebot_url))
                        .plus(BikesharingImportantNewsService::class.java to GatewaySetting.rebase(App.context.getString(R.string.important_new_url)))
                        .plus(BikesharingSplashMessagesService::class.java to GatewaySetting.rebase("https://static.example/assets/app/"))
                        .plus(FlagrService::class.java to serverUrl + "/flagr/api/v1/")
                        .plus(OrderingService::class.java to serverUrl + App.context.getString(R.string.ordering_url))
                        .plus(BikesharingLocationService::class.java to serverUrl + App.context.getString(R.string.location_url))

                }

            // The !! throws a NullPointerException for any interface missing from the table.
            val baseUrl = urlsMap[retrofitClass]!!
            // On a cache hit, the existing instance is returned and the builder is not touched.
            return (urlToService[baseUrl] ?: run {
                // baseUrl mutates the shared builder, so this step relies on the lock to keep
                // concurrent callers from building with each other's URL.
                val newService = retrofitBuilder.baseUrl(baseUrl).build().create(retrofitClass)
                urlToService[baseUrl] = newService as Any
                newService
            }) as T
        }
    }

    /**
     * Added below as a network interceptor, so it sees requests as they go over the wire, after
     * the application interceptors.
     */
    internal val stethoInterceptor: StethoInterceptor by lazy {
        StethoInterceptor()
    }

    /**
     * Application interceptors run in the order added. The anonymous logger is outermost, so it
     * sees the response only after the error, header and auth interceptors have returned it. If an
     * inner one throws, nothing is logged.
     */
    internal val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestOrigin = chain.request()
                    val response = chain.proceed(requestOrigin)
                    val message = "Response $response}"
                    Log.d("LogAY", message)
                    return response
                }
            })
            .addInterceptor(ErrorHandlingInterceptor())
            .addInterceptor(CustomHeadersInterceptor())
            .addInterceptor(AuthInterceptor(TokenManagerProvider.getInstance()))
            .addNetworkInterceptor(stethoInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addLogging()
            .authenticator(object : Authenticator {
                // OkHttp calls this on an authentication challenge such as a 401. Returning null
                // stops retrying and hands that response to the caller.
                override fun authenticate(route: Route?, response: Response): Request? {
                    // Если повторный запрос, то пытаемся апдейтнуть токен пользователя
                    if (response.request.header("Authorization") == null) {
                        return null
                    }
                    return try {
                        // runBlocking holds the OkHttp thread until the token manager returns a
                        // token.
                        val userToken =
                            runBlocking { TokenManagerProvider.getInstance().getUserToken() }
                        // If the rejected request already carried this exact token, sending it
                        // again would not help. This check ends the retry loop unless the token
                        // changes between attempts.
                        if (response.request.header("Authorization") == "Bearer $userToken") {
                            return null
                        }
                        // The copy keeps the original request and replaces only the two headers.
                        // The locale string is converted, for example en_US becomes en-US.
                        response.request.newBuilder()
                            .header(
                                "Authorization",
                                "Bearer $userToken"
                            )
                            .header(
                                "Accept-Language",
                                Locale.getDefault().toString().replace("_", "-")
                            )
                            .build()
                    } catch (e: Exception) {
                        // Any failure while getting the token gives up, so the caller receives the
                        // original rejected response.
                        null
                    }
                }
            })
            .build()
    }
}
