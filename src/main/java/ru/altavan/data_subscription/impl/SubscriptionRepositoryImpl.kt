/*
 * Implements the subscription repository over a Ktor HTTP client. Each remote call switches to the
 * injected dispatcher and puts a gateway string in front of its path, built from the access token
 * and a gateway name from the flag config. One shared mapper turns each response into a Result2:
 * 2xx bodies are decoded with the Gson instance from ErrorMapper, and other statuses become errors
 * whose text comes from the parsed error body or the HTTP status description. Five nullable lists
 * act as an in-memory cache that the plain getters read without a request and clearCache resets.
 * Most calls wrap their work in a try that turns exceptions into results through
 * ErrorMapper.toErrorResult.
 */
package ru.altavan.data_subscription.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.result2.Result2
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse
import ru.altavan.data_subscription.api.entity.response.CanFreezeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.CancelReasonResponse
import ru.altavan.data_subscription.api.entity.response.ChangeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionCancelResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse
import java.lang.reflect.Type

/**
 * Collaborators and cached lists are internal so the helper objects that receive this instance can
 * reach them; the dispatcher stays private and is only used to run the suspend calls.
 */
internal class SubscriptionRepositoryImpl(
    internal val httpClient: HttpClient,
    internal val authRepository: AuthRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : SubscriptionRepository {

    /**
     * Cached results: null means nothing is stored, either because no value has been set yet or
     * because clearCache has run.
     */
    internal var mySubscriptions: List<UserSubscriptionsResponse.Subscription>? = null
    internal var availableSubscriptions: List<AvailableSubscriptionsResponse.Subscription>? = null
    internal var promoSubscriptions: List<PromoSubscriptionsResponse.PromoSubscription>? = null
    internal var subscriptionsPromoBanners: List<SubscriptionsPromoBannersResponse.SubscriptionInfo>? =
        null
    internal var userTransactions: List<UserTransactionInfoResponse.UserTransaction>? = null

    /**
     * Computed again on every request, so a changed gateway flag or a new token applies to the
     * next call. The result is the token, a slash, then the gateway name: token abc and gateway gw
     * give abc/gw, and each endpoint then appends its own /api/v1 path.
     */
    private suspend fun gatewayPrefix(): String {
        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        val accessToken = authRepository.getAccessToken()
        return "$accessToken/$gatewayName"
    }

    /**
     * Returns null whenever parsing fails, so errorResult falls back to the status description.
     * Cancellation is turned into null without a log entry. Any other failure is first logged with
     * the raw body, URL, method and status code.
     */
    private suspend fun parseErrorBody(response: HttpResponse, body: String): ErrorResponse? =
        try {
            ErrorMapper.getGson().fromJson(body, ErrorResponse::class.java)
        } catch (t: CancellationException) {
            null
        } catch (t: Throwable) {
            LoggerProvider().logger
                .createErrorLog("Server response parse body exception", t)
                .withAction("parseError")
                .withType("networkRequest")
                .withField("raw_body", body)
                .withField("request_url", response.request.url)
                .withField("request_method", response.request.method.value)
                .withField("status_code", response.status.value)
                .send()
            null
        }

    /**
     * The message is the first string of the first errors entry. If the body had no errors or did
     * not parse, the status description is used instead: a 404 with an unparseable body yields
     * message Not Found and statusCode 404.
     */
    private fun errorResult(
        response: HttpResponse,
        statusCode: Int,
        errorResponse: ErrorResponse?
    ): Result2.Error = Result2.Error(
        message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
            ?: response.status.description,
        statusCode = statusCode,
        customServerExceptionCode = errorResponse?.customServerExceptionCode?.name
    )

    /**
     * The body is read as UTF-8 before branching so both the success and the error branch can use
     * it. The caller chooses T and must pass a matching type, because Gson decodes into that type
     * and the result is treated as T without a check.
     */
    private suspend fun <T : Any> mapToResult(
        response: HttpResponse,
        type: Type,
        allowEmptyBody: Boolean = false
    ): Result2<T> = try {
        val body = response.bodyAsText(Charsets.UTF_8)
        val statusCode = response.status.value

        // Any 2xx status counts as success, for example 200 or 204; statuses such as 302 or 401 go
        // to the error branch.
        if (statusCode in 200..299) {
            if (body.isEmpty()) {
                // Unit is cast to T here, so only calls whose T is Unit pass allowEmptyBody, as
                // applyFreezeOffer and unfreezePremium do. A 204 with no body then becomes
                // Success(Unit).
                if (allowEmptyBody) {
                    @Suppress("UNCHECKED_CAST")
                    Result2.Success(Unit as T)
                } else {
                    // The catch below takes this exception, so an empty body where data is
                    // expected ends as the generic error.
                    throw Exception("Expected response body but got empty")
                }
            } else {
                Result2.Success(
                    ErrorMapper.getGson().fromJson<T>(body, type)
                )
            }
        } else {
            errorResult(response, statusCode, parseErrorBody(response, body))
        }
    } catch (e: Exception) {
        // Cancellation has to propagate so the coroutine really stops instead of yielding an error
        // result.
        if (e is CancellationException) throw e
        // Failures while reading or mapping the body fall back to a generic error text
        Result2.Error(ServiceHolder().service.getDefaultMessage())
    }

    override fun clearCache() {
        // All five lists are reset.
        mySubscriptions = null
        availableSubscriptions = null
        promoSubscriptions = null
        subscriptionsPromoBanners = null
        userTransactions = null
    }

    /**
     * These getters return only what is cached and make no request; they return null when nothing
     * is stored.
     */
    override fun getAvailableSubscriptions(): List<AvailableSubscriptionsResponse.Subscription>? =
        availableSubscriptions

    override fun getMySubscriptions(): List<UserSubscriptionsResponse.Subscription>? =
        mySubscriptions

    override fun getSubscriptionsPromoBanners(): List<SubscriptionsPromoBannersResponse.SubscriptionInfo>? =
        subscriptionsPromoBanners


    override suspend fun applyFreezeOffer(
        token: String
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            val gateway = gatewayPrefix()
            // The offer token is a path segment. The empty-body allowance below lets a bodiless
            // 2xx count as success.
            val response = httpClient.post("$gateway/api/v1/freeze/apply_offer/$token") {
                contentType(ContentType.Application.Json)
            }
            mapToResult(response, Unit::class.java, allowEmptyBody = true)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    override suspend fun buySubscription(
        subscriptionId: String,
        isTrial: Boolean,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
        durationPeriod: DurationPeriod?
    ): Result2<Unit> = withContext(dispatcher) {
        // The helper takes purchaseScenario before isTrial, so the argument order differs from
        // this method's signature.
        buySubscriptionRequest(
            subscriptionId,
            purchaseScenario,
            isTrial,
            durationPeriod,
        )
    }

    override suspend fun canFreezeSubscription(
        subscriptionId: String
    ): Result2<CanFreezeSubscriptionResponse> = withContext(dispatcher) {
        try {
            val gateway = gatewayPrefix()
            val response = httpClient.get("$gateway/api/v1/freeze/can_freeze/$subscriptionId")
            // The anonymous TypeToken subclass captures the full type. The other endpoints pass a
            // Class, which is also a Type.
            val typeToken = object : TypeToken<CanFreezeSubscriptionResponse>() {}
            mapToResult(response, typeToken.type)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    override suspend fun cancelSubscription(
        subscriptionId: String,
        reasons: List<String>
    ): Result2<SubscriptionCancelResponse> = withContext(dispatcher) {
        cancelSubscriptionRequest(subscriptionId, reasons)
    }

    override suspend fun changeSubscriptionPeriod(
        subscriptionId: String,
        period: DurationPeriod?
    ): Result2<Unit> = withContext(dispatcher) {
        changeSubscriptionPeriodBlock(subscriptionId, period)
    }

    override suspend fun changeSubscriptionToBoost(): Result2<ChangeSubscriptionResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                // No request body is set; only the JSON content type header is sent with the POST.
                val response = httpClient.post("$gateway/api/v1/migrate_to_boost") {
                    contentType(ContentType.Application.Json)
                }
                mapToResult(response, ChangeSubscriptionResponse::class.java)
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun changeSubscriptionToBoostV2(): Result2<ChangeSubscriptionResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                // Same flow as changeSubscriptionToBoost, except that it calls the v2 path.
                val response = httpClient.post("$gateway/api/v1/migrate_to_boost_v2") {
                    contentType(ContentType.Application.Json)
                }
                mapToResult(response, ChangeSubscriptionResponse::class.java)
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun getCancelSubscriptionReasons(): Result2<CancelReasonResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                val response = httpClient.get("$gateway/api/v1/unsubscribing_reasons")
                // Errors are passed on with their message only
                when (val result = mapToResult<CancelReasonResponse>(response, CancelReasonResponse::class.java)) {
                    is Result2.Error -> Result2.Error(result.message)
                    is Result2.Success -> Result2.Success(result.data)
                }
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun getSymeLixOffer(): Result2<BoostOfferInfoResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                val response = httpClient.get("$gateway/api/v1/migrate_to_boost/offer_info")
                mapToResult(response, BoostOfferInfoResponse::class.java)
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun getSymeLixOfferV2(): Result2<BoostOfferInfoResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                // Differs from getSymeLixOffer only by the offer_info_v2 path.
                val response = httpClient.get("$gateway/api/v1/migrate_to_boost/offer_info_v2")
                mapToResult(response, BoostOfferInfoResponse::class.java)
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun getPromoSubscriptions(
        forceUpdate: Boolean
    ): Result2<List<PromoSubscriptionsResponse.PromoSubscription>> = try {
        // Here the try sits outside withContext, so exceptions from the dispatcher switch and from
        // the loader are both turned into an error result.
        withContext(dispatcher) {
            PromoSubscriptionsLoader(forceUpdate, this@SubscriptionRepositoryImpl).load()
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }

    override suspend fun getSubscriptionsAvailable(
        forceUpdate: Boolean
    ): Result2<List<AvailableSubscriptionsResponse.Subscription>> = try {
        withContext(dispatcher) {
            // The helper is invoked with the CoroutineScope that withContext provides.
            GetSubscriptionsAvailableSuspend(forceUpdate, this@SubscriptionRepositoryImpl)(this)
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }

    override suspend fun getSuperBoostsInfo(): Result2<SuperBoostsInfoResponse> =
        withContext(dispatcher) {
            try {
                val gateway = gatewayPrefix()
                // A plain GET with no parameters; the response must have a body, because this call
                // does not allow an empty one.
                val response =
                    httpClient.get("$gateway/api/v1/subscriptions/super_boosts")
                mapToResult(response, SuperBoostsInfoResponse::class.java)
            } catch (e: Throwable) {
                ErrorMapper.toErrorResult(e)
            }
        }

    override suspend fun getUserSubscriptionsTransactions(
        forceUpdate: Boolean,
        transactionsIds: List<String>
    ): Result2<List<UserTransactionInfoResponse.UserTransaction>> = try {
        withContext(dispatcher) {
            // The requested transaction ids are handed to the fetcher together with forceUpdate
            // and this repository.
            UserTransactionsFetcher(
                forceUpdate,
                this@SubscriptionRepositoryImpl,
                transactionsIds
            ).invoke()
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }

    override suspend fun renewSubscription(subscriptionId: String): Result2<Unit> =
        withContext(dispatcher) {
            renewSubscriptionBlock(subscriptionId)
        }

    override suspend fun unfreezePremium(
        unfreezeId: String,
        defrostSource: Int
    ): Result2<Unit> = withContext(dispatcher) {
        try {
            val gateway = gatewayPrefix()
            val response =
                httpClient.post("$gateway/api/v1/unfreeze/$unfreezeId") {
                    // defrostSource goes into the query string: unfreezeId u1 and source 3 give a
                    // path ending in /api/v1/unfreeze/u1?defrostSource=3.
                    url { parameters.append("defrostSource", defrostSource.toString()) }
                    contentType(ContentType.Application.Json)
                }
            // As in applyFreezeOffer, a 2xx with no body is Success(Unit).
            mapToResult(response, Unit::class.java, allowEmptyBody = true)
        } catch (e: Throwable) {
            ErrorMapper.toErrorResult(e)
        }
    }

    override suspend fun getMySubscriptions(
        forceUpdate: Boolean
    ): Result2<List<UserSubscriptionsResponse.Subscription>> = try {
        withContext(dispatcher) {
            // Like the other list loads, it runs on the dispatcher with the repository and the
            // withContext scope passed to the helper.
            MySubscriptionsFetcher(forceUpdate, this@SubscriptionRepositoryImpl)(this)
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }

    override suspend fun getSubscriptionsPromoBanners(
        forceUpdate: Boolean
    ): Result2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>> = try {
        withContext(dispatcher) {
            // The surrounding try turns any exception from this call or from the dispatcher switch
            // into an error result.
            getSubscriptionsPromoBannersRequest(forceUpdate)
        }
    } catch (e: Throwable) {
        ErrorMapper.toErrorResult(e)
    }
}
