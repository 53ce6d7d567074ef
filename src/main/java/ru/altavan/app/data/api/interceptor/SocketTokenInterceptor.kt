package ru.altavan.app.data.api.interceptor

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import ru.altavan.app.data.token.TokenManager

/**
 * Перехватчик для добавления токена авторизации пользователя к WebSocket-запросам.
 * Обрабатывает только запросы, содержащие параметр "authtoken" в URL.
 *
 * @property tokenManager Менеджер для получения токена текущего пользователя
 */
class SocketTokenInterceptor(private val tokenManager: TokenManager) : Interceptor {

    /**
     * Перехватывает HTTP-запрос и добавляет токен пользователя, если требуется.
     * Если токен получить не удалось, параметр запроса заполняется значением null.
     *
     * @param chain Цепочка перехватчиков OkHttp
     * @return Ответ от следующего звена цепочки
     */
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        val original = chain.request()
        // Only requests that already carry the authtoken parameter are changed. Any existing
        // value, even an empty one, is replaced.
        if (original.url.queryParameter(TOKEN_QUERY_PARAM) == null) {
            return@runBlocking chain.proceed(original)
        }

        // A failed token lookup does not stop the request. It still goes out, with the parameter
        // set to null.
        val token = try {
            tokenManager.getUserToken()
        } catch (e: Exception) {
            null
        }

        val newRequest = original.newBuilder()
            .url(
                original.url.newBuilder()
                    .setQueryParameter(
                        TOKEN_QUERY_PARAM,
                        token
                    )
                    .build()
            )
            .build()
        chain.proceed(newRequest)
    }
    
    companion object {
        /** Имя параметра запроса, в котором передается токен доступа */
        private const val TOKEN_QUERY_PARAM = "authtoken"
    }
}
