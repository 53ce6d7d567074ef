/*
 * Adds two Ktor client logging hooks that write network events to a Logger. installLogging
 * registers an HttpCallValidator handler that logs a failed call and then rethrows its cause.
 * installResponseLogging intercepts the response pipeline at the Receive phase. For each response,
 * it collects request and response details, reads both bodies concurrently, trims them to 3000
 * characters, and masks token fields before the status code picks an error, warning or info entry.
 * The private Loggable helpers chain the same request and response fields for the three
 * status-specific log functions. A cause recognized as cancellation, by type or by a cause message
 * containing "cancel", is rethrown without a log entry.
 */
package app.headers

import app.signing.logEvent
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.takeFrom
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.readRawBytes
import io.ktor.client.statement.request
import io.ktor.http.toHttpDate
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.io.readString
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Применяет HTTP-код ответа как поле "response_code".
 */
private fun Loggable.withResponseCode(code: Int): Loggable = withField("response_code", code.toString())

/**
 * Добавляет trace.id в лог, если он не пустой.
 */
private fun Loggable.withTraceId(traceId: String): Loggable = if (traceId.isEmpty()) this else withField("trace.id", traceId)

/**
 * Логирует ошибки, возникшие при выполнении запроса, и пробрасывает их дальше.
 */
fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installLogging(logger: Logger) {
    // Each install call creates its own scope, with a SupervisorJob on Dispatchers.Default. Its
    // only use here is as the scope argument passed to logEvent when the request body is read.
    val pluginScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    install(HttpCallValidator) {
        // The handler receives the thrown cause and the request it belongs to. Every branch ends
        // in a rethrow, so the call still fails for the caller after logging.
        handleResponseExceptionWithRequest { cause, request ->
            val pathWithQuery = request.url.encodedPathAndQuery
            // The body text is built before the cause is examined. It is capped at 3000 characters
            // after any refresh_token=value run is replaced. Both branches then reuse the same
            // text.
            val bodyPacket = logEvent(request.content, pluginScope)
            val requestBodyText = bodyPacket.readString().removeRefreshToken().take(3000)
            // I/O failures, including unknown hosts, are logged at warn level with request_path.
            // Any other cause is logged at error level without request_path. Both use
            // response_code "0" because no response status exists, and both take headers from
            // request.content.headers, the outgoing content's headers.
            when (cause) {
                is IOException, is UnknownHostException -> {
                    // Ошибку ввода-вывода логируем как предупреждение
                    logger.createWarnLog("Network request error has occurred", cause)
                        .withType("networkRequest")
                        .withAction(request.method.value)
                        .withField("response_code", "0")
                        .withField("request_url", request.url.toString())
                        .withField(
                            "request_headers",
                            request.content.headers.entries()
                                .joinToString { "${it.key}=${it.value}" },
                        )
                        .withField("request_body", requestBodyText)
                        .withField("request_path", pathWithQuery)
                        .send()
                    throw cause
                }

                else -> {
                    // CancellationException here is the java.util.concurrent class, which
                    // coroutine cancellation on the JVM also uses. The second test lowercases the
                    // nested cause's message, so "Cancelled" or "CANCEL" match too. A null cause
                    // or message gives null, and null == true is false.
                    if (
                        cause is CancellationException ||
                        cause.cause?.localizedMessage?.lowercase()
                            ?.contains("cancel") == true
                    ) {
                        throw cause
                    }
                    logger.createErrorLog("Network request error has occurred", cause)
                        .withType("networkRequest")
                        .withAction(request.method.value)
                        .withField("response_code", "0")
                        .withField("request_url", request.url.toString())
                        .withField(
                            "request_headers",
                            request.content.headers.entries()
                                .joinToString { "${it.key}=${it.value}" },
                        )
                        .withField("request_body", requestBodyText)
                        .send()
                    throw cause
                }
            }
        }
    }
}

/**
 * Логирует ответы сервера вместе с данными исходного запроса.
 */
fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installResponseLogging(logger: Logger) {
    // The scope is separate from the one in installLogging because each install function builds
    // its own.
    val pluginScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // The string overload of install registers a named block that runs against the created
    // HttpClient, where the response pipeline is available.
    install("LoggingInterceptor") {
        // Destructuring the HttpResponseContainer gives the expected type info and the received
        // body. Both are handed on unchanged at the end.
        responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) { (info, body) ->
            val originCall = context.response
            val request = originCall.request
            // The call's request is copied into a fresh builder and built into HttpRequestData,
            // the type the log helpers take for the method, URL, headers and body.
            val httpRequestData = HttpRequestBuilder().takeFrom(request).build()
            val pathWithQuery = originCall.request.url.encodedPathAndQuery
            val traceparent = httpRequestData.headers["traceparent"] ?: ""
            // A traceparent header has the form version-traceid-parentid-flags. For example,
            // "00-aaa-bbb-01" splits to ["00","aaa","bbb","01"], and index 1 gives "aaa". With no
            // header, "" splits to [""], getOrNull(1) is null, and trace becomes "", which
            // withTraceId then skips.
            val trace = traceparent.split("-").getOrNull(1) ?: ""
            val requestHeaders = httpRequestData.headers
                .entries().map { it.key to it.value }
            // Headers are kept as key-to-values pairs so that withAddRequestFields and
            // withAddResponseFields can turn them into maps later.
            val responseHeaders = originCall.headers.entries().map { it.key to it.value }
            val requestTime = originCall.requestTime.toHttpDate()
            val responseTimeString = originCall.responseTime.toHttpDate()
            // Both timestamps are milliseconds, so the difference is the round-trip time. For
            // example, requestTime 1000 and responseTime 1250 give "250".
            val responseTimeLog = (originCall.responseTime.timestamp - originCall.requestTime.timestamp).toString()
            val requestBody = async {
                // An unknown content length counts as 0, so such bodies are always read. Only a
                // declared length above 50,000 bytes skips reading.
                val requestBodyContentLength = httpRequestData.body.contentLength ?: 0L
                // Слишком большое тело запроса не читаем
                if (requestBodyContentLength > 50_000) {
                    ""
                } else {
                    logEvent(httpRequestData.body, pluginScope).readString()
                        .removeRefreshToken().take(3000)
                }
            }
            // The body bytes are decoded as UTF-8. If the text parses as a JSON object, four token
            // fields are masked and the object is serialized again. The result is then cut to 3000
            // characters.
            val responseBody = this.async {
                originCall.readRawBytes().decodeToString().run {
                    // Parsing fails for non-JSON text, and asJsonObject fails for arrays or
                    // primitives. In either case getOrElse falls back to the raw decoded text.
                    runCatching {
                        JsonParser.parseString(
                            this,
                        ).asJsonObject.let { originalJson ->
                            originalJson
                                .sanitizeJsonField(key = "access_token")
                                .sanitizeJsonField(key = "accessToken")
                                .sanitizeJsonField(key = "refresh_token")
                                .sanitizeJsonField(key = "idToken")
                        }.toString()
                    }.getOrElse {
                        this
                    }
                }.take(3000)
            }
            // Both bodies must be ready before logging, because every branch below passes both
            // texts.
            val requestBodyText = requestBody.await()
            val responseBodyText = responseBody.await()
            try {
                val responseCode = originCall.status.value
                // Branch order matters. 422 and any code of 500 or more are checked first as
                // server errors. The remaining 400–499 codes are client warnings, and every other
                // code, such as 200 or 304, is logged as success. For example, 422 gives an error
                // entry and 404 gives a warning.
                when {
                    responseCode == 422 || responseCode >= 500 -> {
                        logger.logServerError(
                            request = httpRequestData,
                            response = originCall,
                            requestBody = requestBodyText,
                            responseBody = responseBodyText,
                            requestHeaders = requestHeaders,
                            responseHeaders = responseHeaders,
                            requestTime = requestTime,
                            responseTime = responseTimeString,
                            responseTimeMs = responseTimeLog,
                            requestPath = pathWithQuery,
                            traceId = trace,
                        )
                    }

                    responseCode >= 400 -> {
                        logger.logClientErrorResponse(
                            request = httpRequestData,
                            response = originCall,
                            requestBody = requestBodyText,
                            responseBody = responseBodyText,
                            requestHeaders = requestHeaders,
                            responseHeaders = responseHeaders,
                            requestTime = requestTime,
                            responseTime = responseTimeString,
                            responseTimeMs = responseTimeLog,
                            requestPath = pathWithQuery,
                            traceId = trace,
                        )
                    }

                    else -> {
                        logger.logSuccessResponse(
                            request = httpRequestData,
                            response = originCall,
                            requestBody = requestBodyText,
                            responseBody = responseBodyText,
                            requestHeaders = requestHeaders,
                            responseHeaders = responseHeaders,
                            requestTime = requestTime,
                            responseTime = responseTimeString,
                            responseTimeMs = responseTimeLog,
                            requestPath = pathWithQuery,
                            traceId = trace,
                        )
                    }
                }
            } catch (e: Exception) {
                // The same cancellation test as in installLogging is used here. Such exceptions
                // are rethrown without an entry, and any other exception is logged with request
                // fields only before it is rethrown.
                when {
                    e is CancellationException ||
                        e.cause?.localizedMessage?.lowercase()
                            ?.contains("cancel") == true -> {
                        throw e
                    }

                    else -> {
                        logger.createErrorLog("Network request error has occurred", e)
                            .withType("networkRequest")
                            .withAction(request.method.value)
                            .withAddRequestFields(
                                httpRequest = httpRequestData,
                                requestBody = requestBodyText,
                                requestHeaders = requestHeaders,
                                requestTime = requestTime,
                                requestPath = pathWithQuery,
                            )
                            .withTraceId(trace)
                            .send()
                        throw e
                    }
                }
            }
            // The original container is passed on to the next Receive interceptors, so this
            // interceptor does not change what the client gets.
            proceedWith(HttpResponseContainer(info, body))
        }
    }
}

private fun JsonObject.sanitizeJsonField(key: String): JsonObject {
    if (!has(key)) {
        return this
    }
    // A JSON null gives a null value here. maskSecret is then not called, and addProperty with
    // null writes a JSON null back, so a null field stays null.
    val successElement = get(key)?.takeUnless { it.isJsonNull }?.asString
    // The key is removed before being added back, so the masked value takes the place of the old
    // one.
    remove(key)

    addProperty(
        key,
        successElement
            ?.run { maskSecret() },
    )
    return this
}

/**
 * Логирует «серверную» ошибку (5xx, 422).
 */
private suspend fun Logger.logServerError(
    request: HttpRequestData,
    response: HttpResponse,
    requestBody: String,
    responseBody: String,
    requestHeaders: List<Pair<String, List<String>>>,
    responseHeaders: List<Pair<String, List<String>>>,
    requestTime: String,
    responseTime: String,
    responseTimeMs: String,
    requestPath: String,
    traceId: String,
): Result<Unit> = runCatching {
    // runCatching turns any failure while building or sending the entry into a Result, so this
    // function does not throw for it. The same holds for the two other log functions. The status
    // description is passed as the second argument.
    createErrorLog(
        "Server error has received",
        response.status.description,
    ).withType("networkRequest")
        .withAction(request.method.value)
        .withResponseCode(response.status.value)
        .withAddRequestFields(
            httpRequest = request,
            requestBody = requestBody,
            requestHeaders = requestHeaders,
            requestTime = requestTime,
            requestPath = requestPath,
        ).withAddResponseFields(
            responseBody = responseBody,
            responseHeaders = responseHeaders,
            responseTime = responseTime,
            responseTimeMs = responseTimeMs,
        ).withTraceId(traceId).send()
}

/**
 * Логирует успешный ответ сервера.
 */
private suspend fun Logger.logSuccessResponse(
    request: HttpRequestData,
    response: HttpResponse,
    requestBody: String,
    responseBody: String,
    requestHeaders: List<Pair<String, List<String>>>,
    responseHeaders: List<Pair<String, List<String>>>,
    requestTime: String,
    responseTime: String,
    responseTimeMs: String,
    requestPath: String,
    traceId: String,
): Result<Unit> = runCatching {
    // errorMessage() adds " with message: <description>" only when the status description is not
    // blank.
    createInfoLog(
        "Successful response has received " + response.errorMessage(),
    ).withType("networkRequest")
        .withAction(request.method.value)
        .withResponseCode(response.status.value)
        .withAddRequestFields(
            httpRequest = request,
            requestBody = requestBody,
            requestHeaders = requestHeaders,
            requestTime = requestTime,
            requestPath = requestPath,
        ).withAddResponseFields(
            responseBody = responseBody,
            responseHeaders = responseHeaders,
            responseTime = responseTime,
            responseTimeMs = responseTimeMs,
        ).withTraceId(traceId).send()
}

/**
 * Логирует клиентскую ошибку (4xx, кроме 422).
 */
private suspend fun Logger.logClientErrorResponse(
    request: HttpRequestData,
    response: HttpResponse,
    requestBody: String,
    responseBody: String,
    requestHeaders: List<Pair<String, List<String>>>,
    responseHeaders: List<Pair<String, List<String>>>,
    requestTime: String,
    responseTime: String,
    responseTimeMs: String,
    requestPath: String,
    traceId: String,
): Result<Unit> = runCatching {
    createWarnLog(
        "Client error has received " + response.errorMessage(),
    ).withType("networkRequest")
        .withAction(request.method.value)
        .withResponseCode(response.status.value)
        .withAddRequestFields(
            httpRequest = request,
            requestBody = requestBody,
            requestHeaders = requestHeaders,
            requestTime = requestTime,
            requestPath = requestPath,
        ).withAddResponseFields(
            responseBody = responseBody,
            responseHeaders = responseHeaders,
            responseTime = responseTime,
            responseTimeMs = responseTimeMs,
        ).withTraceId(traceId).send()
}

/**
 * Возвращает описание статуса ответа в виде "with message: ..." или пустую строку.
 */
private fun HttpResponse.errorMessage(): String =
    status.description.takeIf { !it.isBlank() }?.let { "with message: $it" }.orEmpty()

/**
 * Скрывает значение, оставляя видимыми только последние символы.
 */
private fun String?.maskSecret(): String {
    // A null input returns the four-letter text "null", not a masked value.
    if (this == null) {
        return "null"
    }
    if (isBlank()) {
        return ""
    }
    // Values of up to MAX_LENGTH characters are returned unmasked. For example, "abc" stays "abc".
    if (length <= MAX_LENGTH) {
        return this
    }
    // For example, "Bearer abcdef" (13 characters) becomes "***def".
    return "***" + takeLast(MAX_LENGTH)
}

/**
 * Удаляет значение refresh_token=... из строки.
 */
private fun String.removeRefreshToken(): String {
    // Паттерн: захватывает все до пробельного символа или конца строки
    val tokenPattern = "refresh_token=\\S+".toRegex()
    // \S+ takes every character up to the next whitespace, so the match reaches past the token's
    // own end. For example, "a=1&refresh_token=abc&b=2" becomes "a=1&refresh_token=***". Only the
    // key=value form is matched.
    return replace(tokenPattern, "refresh_token=***")
}

/**
 * Добавляет в Loggable поля запроса: URL, body, headers, timestamp, path.
 */
private fun Loggable.withAddRequestFields(
    httpRequest: HttpRequestData,
    requestBody: String,
    requestHeaders: List<Pair<String, List<String>>>,
    requestTime: String,
    requestPath: String,
): Loggable {
    // Header values are lists, so each header is written as key=[v1, v2], and entries are
    // separated by ", ".
    return withField("request_url", httpRequest.url.toString())
        .withField("request_body", requestBody)
        .withField(
            "request_headers",
            requestHeaders.toMap().toMutableMap().apply {
                // The lookup matches the exact name "Authorization" and uses the first such pair.
                // Each value is masked, for example ["Bearer abcdef"] becomes ["***def"], and
                // written over that key in the copied map. When the list holds duplicate keys,
                // toMap keeps the last pair for each.
                requestHeaders.find {
                    it.first == "Authorization"
                }?.second?.let { put("Authorization", it.map { v -> v.maskSecret() }) }
            }.entries.joinToString { (k, v) -> "$k=$v" }
        )
        .withField("request_timestamp", requestTime)
        .withField("request_path", requestPath)
}

/**
 * Добавляет в Loggable поля ответа: body, headers, timestamp, время ответа.
 */
private fun Loggable.withAddResponseFields(
    responseBody: String,
    responseHeaders: List<Pair<String, List<String>>>,
    responseTime: String,
    responseTimeMs: String,
): Loggable =
    this
        .withField("response_body", responseBody)
        .withField(
            "response_headers",
            responseHeaders.toMap().entries.joinToString { (k, v) -> "$k=$v" },
        )
        .withField("response_timestamp", responseTime)
        .withField("response_time", responseTimeMs)

/**
 * MAX_LENGTH is both the longest length maskSecret leaves unmasked and the number of trailing
 * characters it keeps after "***".
 */
private const val MAX_LENGTH = 3
