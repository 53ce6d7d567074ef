/*
 * Builds a Koin module that supplies one Retrofit AuthService aimed at the server's gateway-client
 * path. The singleton takes a StethoInterceptor from the container, builds an OkHttp client around
 * it, then gives that client to Retrofit with a Gson converter. The base URL is read once, when
 * this class is constructed.
 */
package ru.altavan.app.di

import android.util.Log
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.altavan.app.addLogging
import ru.altavan.app.registerTypeAdapters
import ru.altavan.app.data.api.interceptor.CustomHeadersInterceptor
import ru.altavan.app.data.api.interceptor.ErrorHandlingInterceptor
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.logging.LoggingModule

class AuthNetworkModule {

    /**
     * The trailing slash is needed because Retrofit rejects base URLs that do not end in "/".
     */
    private val baseUrl = EndpointResolver.serverUrl + "/gatewayclient/"

    val module = module {
        // Koin caches this, so every request for AuthService gets the same client and service.
        single {
            val okHttp = provideOkHttpAuth(
                get<StethoInterceptor>()
            )
            provideRetrofitAuthService(okHttp)
        }
    }

    /**
     * Application interceptors run in the order they are added, so the first one logs the response
     * after every later interceptor has handled it. Stetho is added as a network interceptor, so
     * it sees the request as sent on the wire. Each timeout is 120 seconds, and turning off
     * connection retries makes a failed connection surface as an error at once.
     */
    private fun provideOkHttpAuth(stethoInterceptor: StethoInterceptor): OkHttpClient =

        OkHttpClient
            .Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())

                    Log.d("LogAY", "Response $response}")

                    return response
                }
            })
            .addInterceptor(ErrorHandlingInterceptor())
            .addInterceptor(CustomHeadersInterceptor())
            .addInterceptor(LoggingModule.loggingInterceptor)
            .addNetworkInterceptor(stethoInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addLogging()
            .build()


    /**
     * This date pattern is used when Gson both writes and parses Date fields.
     */
    private fun provideRetrofitAuthService(okHttpClient: OkHttpClient): AuthService =

        Retrofit.Builder()
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .registerTypeAdapters()
                        .create()
                )
            )
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
            .create(AuthService::class.java)
}
