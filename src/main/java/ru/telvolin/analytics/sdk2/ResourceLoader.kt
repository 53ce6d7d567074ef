/*
 * Declares the ways a resource is fetched relative to an optional base URL: by endpoint, from a
 * ByteArrayHolder request, by Uri, by an alternate path, or as a suspend call with a discovery
 * tag.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import java.io.IOException

/**
 * Интерфейс загрузчика ресурсов
 * */
@Suppress("TooGenericExceptionThrown", "TooManyFunctions", "LetterCasing")
internal interface ResourceLoader {
    /**
     * Each variant returns a nullable StatusResult with an unspecified payload type, so callers
     * must handle null and the payload type; only the Uri variant declares IOException.
     */
    fun loadResource(baseUrl: String?, endPoint: String?): StatusResult<*>?
    fun loadResourceFromRequest(request: ByteArrayHolder, baseUrl: String?): StatusResult<*>?

    @Throws(IOException::class)
    fun loadResourceFromUri(baseUrl: String?, url: Uri): StatusResult<*>?

    /**
     * Загрузить ресурс альтернативным способом
     * */
    fun loadResourceAlternate(baseUrl: String?, urlEnd: String): StatusResult<*>?

    /**
     * Загрузить ресурс suspend методом
     * */
    suspend fun loadResourceSuspend(baseUrl: String?, urlEnd: String, discoveryTag: String?): StatusResult<*>?
}
