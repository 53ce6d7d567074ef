/*
 * Turns failed HTTP exchanges into thrown PayException values, so callers of the chain only ever
 * receive normal responses or this one exception type. A response with a non-2xx status has its
 * body parsed as RestError JSON, and a PayError built from it is thrown with the HTTP status code.
 * A transport failure is mapped by exception type to a PayError and rethrown with code -1. Both
 * paths tag the error with a RequestMethod taken from the last segment of the request URL.
 */
package app.network2

import app.payment.core.PayError
import app.payment.core.PayErrorCode
import app.payment.core.RequestMethod
import com.google.gson.Gson
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import pay.error.PayException
import payment.models.RestError

class ErrorMappingInterceptor(
    private val gson: Gson,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // runCatching catches every Throwable that proceed throws, so any exception from later in
        // the chain reaches onFailure.
        return runCatching { chain.proceed(chain.request()) }
            .fold(
                onSuccess = { response ->
                    if (!response.isSuccessful) {
                        // Almost never returns: parseErrorBody throws in every case except when
                        // Gson parses the body to null.
                        parseErrorBody(response)
                    } else {
                        response
                    }
                },
                onFailure = { throwable ->
                    val errorRequestMethod = extractRequestMethod(chain.request().url.toUri().toString())
                    val errorInfo = toErrorInfo(throwable, errorRequestMethod)
                    val networkException = PayException(
                        code = -1,
                        payError = errorInfo,
                        cause = throwable,
                    )
                    println("\n    ( \uff65\u03c9\uff65\uff61)\u3064\u2501\u2606\u30fb*\u3002\n     \u2282\u3000 \u30ce \u3000\u3000\u3000\u30fb\u309c+.\n     \u3057\u30fc\uff2a\u3000\u3000\u3000\u00b0\u3002+ *\u00b4\u00a8)\n    \u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000.\u00b7 \u00b4\u00b8.\u00b7*\u00b4\u00a8) \u00b8.\u00b7*\u00a8)\n    \u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000(\u00b8.\u00b7\u00b4 (\u00b8.\u00b7'* \u2606 \u0432\u0436\u0443\u0445!\n        ")
                    networkException.cause?.printStackTrace()
                    throw networkException
                }
            )
    }

    private fun parseErrorBody(response: Response): Response {
        // string() reads and consumes the body once. A read failure throws with the status code
        // and its cause, and a missing or blank body throws with only the status code.
        val bodyString = runCatching { response.body?.string() }
            .getOrElse { error ->
                throw PayException(
                    code = response.code,
                    cause = error,
                )
            }
            ?.takeIf { it.isNotBlank() }
            ?: throw PayException(code = response.code)

        // Malformed JSON throws with the status and the parse error. If Gson returns null instead,
        // the response is rebuilt with the already-read text, because the original body can no
        // longer be read.
        val restError = runCatching {
            gson.fromJson(bodyString, RestError::class.java)
        }.fold(
            onSuccess = { it },
            onFailure = { error ->
                throw PayException(
                    code = response.code,
                    cause = error,
                )
            },
        ) ?: return response.newBuilder()
            .body(bodyString.toResponseBody(response.body?.contentType()))
            .build()

        // The error type is looked up from the server's error code, and the request method comes
        // from the response's own request URL.
        val errorInfo = PayError(
            errorType = PayErrorCode.findByErrorCode(restError.code),
            errorCode = restError.code,
            errorUserMessage = restError.userMessage,
            errorMessage = restError.message,
            errorIsFatal = restError.isFatal.toBoolean(),
            errorRequestId = restError.requestId,
            errorRequestMethod = extractRequestMethod(response.request.url.toUri().toString()),
        )

        throw PayException(
            code = response.code,
            payError = errorInfo,
        )
    }

    private fun extractRequestMethod(url: String): RequestMethod {
        val lastSegment = url.split("/").last()
        return RequestMethod.findByUrl(lastSegment)
    }

    private fun toErrorInfo(throwable: Throwable, errorRequestMethod: RequestMethod): PayError {
        // Host lookup failures and socket timeouts count as connection errors. SecurityException
        // maps to the internet-permission code, and any other throwable maps to the unknown code.
        return when (throwable) {
            is UnknownHostException, is SocketTimeoutException ->
                PayError.create(errorCode = PayErrorCode.ERROR_NETWORK_CONNECTION, requestMethod = errorRequestMethod)

            is SecurityException ->
                PayError.create(errorCode = PayErrorCode.ERROR_SECURITY_EXCEPTION_CHECK_INTERNET_PERMISSIONS, requestMethod = errorRequestMethod)

            else ->
                PayError.create(errorCode = PayErrorCode.ERROR_UNKNOWN, requestMethod = errorRequestMethod)
        }
    }

}
