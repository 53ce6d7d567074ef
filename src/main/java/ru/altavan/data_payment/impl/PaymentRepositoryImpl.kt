/*
 * Sends each payment request either through the private call helper below or through one of the
 * package's request files, always on the injected dispatcher, and returns a Result2 instead of
 * throwing. call builds every URL from the auth repository's base URL plus the gateway name the
 * flag config gives at that moment. A 2xx body is parsed with ErrorMapper's Gson into the
 * requested type, and any other body is read as an ErrorResponse. bonusesState is the only state
 * the class shares: getBonusesProfile hands its forceUpdate flag to loadProfileBonuses, and
 * clearCache empties it.
 */
package ru.altavan.data_payment.impl

import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.auth2.toErrorResult
import app.result2.Result2
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import payment.api.PaymentApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_payment.api.entity.ApsTransactionStatusResponse
import ru.altavan.data_payment.api.entity.BindCloudPaymentsCardResponse
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import ru.altavan.data_payment.api.entity.CloudPaymentsApsResponse
import ru.altavan.data_payment.api.entity.MtsPaySessionResponse
import ru.altavan.data_payment.api.entity.PaymentOperationsPageResponse
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import java.lang.reflect.Type

/**
 * The gateway's payment calls (cards, 3-D Secure, APS, bonuses profile, operations) on the
 * authorized client. The calls with a file of their own in this package go through it; the
 * bonuses profile is kept in bonusesState until clearCache or a failed reload.
 */
class PaymentRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val authRepository: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : PaymentApi {

    /**
     * Internal so the package's request files can read and set it; null means no bonuses profile
     * is held, which is also what clearCache restores.
     */
    internal val bonusesState = MutableStateFlow<BonusesProfileResponse?>(null)

    override suspend fun getMtsPaySession(): Result2<MtsPaySessionResponse> =
        call(HttpMethod.Get, "api/v1/mtspay/session", null, MtsPaySessionResponse::class.java)

    override suspend fun reportPaymentResult(reportModel: PaymentResultReportRequest): Result2<Unit> =
        call(HttpMethod.Post, "api/v1/payment/report", reportModel, Unit::class.java)

    /**
     * forceUpdate goes to loadProfileBonuses unchanged, and the work runs on the injected
     * dispatcher.
     */
    override suspend fun getBonusesProfile(forceUpdate: Boolean): Result2<BonusesProfileResponse> =
        withContext(dispatcher) { loadProfileBonuses(forceUpdate) }

    override suspend fun clearCache() {
        // emit on a MutableStateFlow sets the value without suspending, so the next
        // getBonusesProfile call already sees null.
        bonusesState.emit(null)
    }

    override suspend fun submit3dsResult(md: String, paRes: String): Result2<Unit> =
        withContext(dispatcher) { post3DsCloudPaymentsRequest(md, paRes) }

    override suspend fun clearPaymentSession(): Result2<Unit> =
        call(HttpMethod.Delete, "api/v1/mtspay/session", null, Unit::class.java)

    override suspend fun getCloudPaymentsAps(cardPayType: String, url: String, os: String): Result2<CloudPaymentsApsResponse> =
        withContext(dispatcher) { cloudPaymentsApsRequest(cardPayType, url, os) }

    /**
     * A new request object is built on each call and given this repository, so it shares the same
     * client, auth repository and flag config; invoking it runs the request.
     */
    override suspend fun bindCloudPaymentsCard(cardCryptogramPacket: String, cardHolder: String): Result2<BindCloudPaymentsCardResponse> =
        withContext(dispatcher) { BindCloudPaymentsCardRequest(cardCryptogramPacket, cardHolder, this@PaymentRepositoryImpl)() }

    /**
     * Page and category go into the query string as given, e.g. cPage 2 and category ALL give
     * api/v2/payment/operations?cPage=2&operationCategories=ALL.
     */
    override suspend fun getPaymentOperationsPage(cPage: Int, operationCategory: String): Result2<PaymentOperationsPageResponse> =
        call(
            HttpMethod.Get, "api/v2/payment/operations?cPage=$cPage&operationCategories=$operationCategory",
            null, PaymentOperationsPageResponse::class.java,
        )

    /**
     * This is the only call here whose result type comes from a type token rather than a class.
     */
    override suspend fun getApsTransactionStatus(apsTransactionId: String): Result2<ApsTransactionStatusResponse> =
        call(HttpMethod.Get, "api/v1/aps/transaction/$apsTransactionId/status", null, ApsTransactionStatusTypeToken().type)

    override suspend fun repayDebt(): Result2<Unit> =
        call(HttpMethod.Post, "api/v1/profile/repaydebt", null, Unit::class.java)

    /** The calls without a file of their own: the same gateway URL, status and error reading as those. */
    private suspend fun <T> call(method: HttpMethod, path: String, body: Any?, type: Type): Result2<T> = withContext(dispatcher) {
        try {
            // The gateway name is read on every call, so each request follows the current flag
            // config; if this lookup throws, the catch below turns it into an error result.
            val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
            val response = httpClient.request {
                this.method = method
                // Example: gateway "gw" and path api/v1/mtspay/session give
                // <base>/gw/api/v1/mtspay/session.
                url("${authRepository.getBaseUrl()}/$gatewayName/$path")
                // Only calls with a body get the JSON content type; the GET and DELETE calls here
                // pass null.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }
            // The body is read as text once, so the same string serves both the success parse and
            // the error parse.
            val text = response.bodyAsText(Charsets.UTF_8)
            if (response.status.value in 200..299) {
                // A Unit-typed call skips parsing, and so does an empty 2xx body, which then
                // carries Unit whatever T is; any other body is parsed into type with
                // ErrorMapper's Gson.
                @Suppress("UNCHECKED_CAST")
                Result2.Success(if (type == Unit::class.java || text.isEmpty()) Unit as T else ErrorMapper.gson.fromJson<T>(text, type))
            } else {
                // A body that is not a valid ErrorResponse gives null here rather than failing the
                // call.
                val error = runCatching { ErrorMapper.gson.fromJson(text, ErrorResponse::class.java) }.getOrNull()
                // The message is the first text of the first errors entry, or else the status
                // description, e.g. "Not Found" for 404; the status code and the name of the
                // server's exception code go with it.
                Result2.Error(
                    message = error?.errors?.firstOrNull()?.value?.firstOrNull() ?: response.status.description,
                    statusCode = response.status.value,
                    customServerExceptionCode = error?.customServerExceptionCode?.name,
                )
            }
        } catch (throwable: Throwable) {
            // Failures in the config lookup, the request or the body read end up here and are
            // returned as an error result through toErrorResult.
            throwable.toErrorResult()
        }
    }
}
