/*
 * Adds bearer tokens and a language header to outgoing OkHttp requests, based on a marker header
 * that the caller sets. intercept reads the TokenNeeded header and gets a token through
 * getTokenForType, blocking on the suspend TokenManager calls. It then removes the marker and
 * rebuilds the request. Requests with no marker, or an unknown one, go out unchanged, with the
 * marker still attached.
 */
package ru.altavan.app.data.api.interceptor

import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import ru.altavan.app.data.token.TokenManager

/**
 * Interceptor to add authentication tokens to requests
 */
class AuthInterceptor(
    private val tokenManager: TokenManager
) : Interceptor {
    
    /**
     * These are the values of the TokenNeeded marker header; any other value, or no header at all,
     * leaves the request untouched.
     */
    companion object {
        const val TOKEN_NEEDED_HEADER = "TokenNeeded"
        const val CLIENT_TOKEN_TYPE = "client"
        const val PASSWORD_TOKEN_TYPE = "password"
        const val LANG_TOKEN_TYPE = "lang"
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        
        val tokenNeeded = original.header(TOKEN_NEEDED_HEADER)
        // Any failure while obtaining the token falls back to an empty token
        val token = try {
            // runBlocking runs the suspend token lookup inside OkHttp's synchronous intercept and
            // holds the calling thread until it returns.
            runBlocking {
                getTokenForType(tokenNeeded)
            }
        } catch (e: Exception) {
            ""
        }
        
        return when (tokenNeeded) {
            // A null or failed token still produces the header "Bearer " with nothing after it.
            CLIENT_TOKEN_TYPE, PASSWORD_TOKEN_TYPE -> {
                val requestBuilder = original.newBuilder()
                    .removeHeader(TOKEN_NEEDED_HEADER)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Accept-Language", Locale.getDefault().toString().replace("_", "-"))
                chain.proceed(requestBuilder.build())
            }
            LANG_TOKEN_TYPE -> {
                val requestBuilder = original.newBuilder()
                    .removeHeader(TOKEN_NEEDED_HEADER)
                    .addHeader("Accept-Language", Locale.getDefault().toString().replace("_", "-"))
                chain.proceed(requestBuilder.build())
            }
            else -> {
                // No token needed or not specified
                chain.proceed(original)
            }
        }
    }
    
    /**
     * The lang type and unknown types never call TokenManager and return an empty token.
     */
    private suspend fun getTokenForType(type: String?): String {
        return when (type) {
            CLIENT_TOKEN_TYPE -> tokenManager.getClientCredentialsToken() ?: ""
            PASSWORD_TOKEN_TYPE -> tokenManager.getUserToken() ?: ""
            else -> ""
        }
    }
}
