package ru.altavan.data_transport.impl

import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.EndpointResolver
import app.auth2.ApiConfig as ErrorMessageProvider
import app.auth2.gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_transport.api.entity.BikeModelEntriesResponse
import ru.altavan.data_transport.api.entity.VehicleModel
import java.util.concurrent.CancellationException

internal class TransportRepositoryImpl : KoinComponent {

    private val flagrConfigRepository: FlagrConfigRepository by inject()
    private val httpClient: HttpClient by inject()
    private val vehicleModels = MutableStateFlow<List<VehicleModel>?>(null)

    private val endpointResolver = EndpointResolver(flagrConfigRepository)

    suspend fun getTransportModels(
        useCache: Boolean,
    ): Result2<List<VehicleModel>> = withContext(Dispatchers.IO) {
        // When useCache is false and a list is already held, that list is returned without a
        // request; in every other case the models are fetched again.
        if (!useCache && vehicleModels.value != null) {
            return@withContext Result2.Success(vehicleModels.value ?: emptyList())
        }
        val gatewayName = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
        // The URL is built as "<getAccessToken()>/<gateway name>/api/v2/bikes/models".
        val response = httpClient.get(
            endpointResolver.getAccessToken() + "/" + gatewayName + "/api/v2/bikes/models"
        )

        // Status codes accepted as success in addition to 2xx
        val successCodes = intArrayOf()
        val result: Result2<BikeModelEntriesResponse> = try {
            val body = response.bodyAsText(Charsets.UTF_8)
            val statusCode = response.status.value
            // successCodes is empty, so only 2xx counts as success here.
            if (statusCode in 200..299 || successCodes.contains(response.status.value)) {
                // An empty 2xx body is thrown into the outer catch and ends as the default error
                // message.
                if (body.isEmpty()) {
                    throw Exception("Expected response body but got empty")
                }
                val type = object : TypeToken<BikeModelEntriesResponse>() {}.type
                Result2.Success(gson.fromJson<BikeModelEntriesResponse>(body, type))
            } else {
                val errorResponse = try {
                    gson.fromJson(body, ErrorResponse::class.java)
                } catch (e: CancellationException) {
                    null
                } catch (e: Throwable) {
                    // Error body could not be parsed: report the raw response
                    val logger = object : KoinComponent {
                        val logger: Logger by inject()
                    }.logger
                    // The raw body, URL, method and status are logged so the unparsed error can
                    // still be traced.
                    logger.createErrorLog("Server response parse body exception", e)
                        .withAction("parseError")
                        .withType("networkRequest")
                        .withField("raw_body", body)
                        .withField("request_url", response.request.url)
                        .withField("request_method", response.request.method.value)
                        .withField("status_code", response.status.value)
                        .send()
                    null
                }
                val code = response.status.value
                // Uses the first text of the first errors entry, else the HTTP reason phrase.
                val message = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                    ?: response.status.description
                Result2.Failure(
                    message,
                    code,
                    errorCode = errorResponse?.customServerExceptionCode?.name,
                )
            }
        } catch (e: Exception) {
            val errorMessageProvider = object : KoinComponent {
                val errorMessageProvider: ErrorMessageProvider by inject()
            }.errorMessageProvider
            // Any exception while reading or parsing the body yields only the default message,
            // with no status code.
            Result2.Failure(errorMessageProvider.getDefaultMessage())
        }

        when (result) {
            is Result2.Failure -> {
                // A failure clears the held list, and only the message is passed on; the code and
                // errorCode are dropped.
                vehicleModels.emit(null)
                Result2.Failure(result.message)
            }
            is Result2.Success -> {
                // Null entries are stored and returned as an empty list.
                vehicleModels.emit(result.data.entries ?: emptyList())
                Result2.Success(result.data.entries ?: emptyList())
            }
        }
    }
}
