/*
 * Fetches city data over HTTP and turns each response into a Result2. Both fetch methods build the
 * URL from the resolved endpoint and the gateway name in the Flagr config, then run a GET. Inside
 * an inner try, a 2xx body is parsed with Gson into Success, and any other status becomes an Error
 * whose message comes from the server's ErrorResponse or from the status description. getCities
 * keeps the last list in a state flow. getCitiesByIds reads that list first and calls getCities
 * when an id is missing.
 */
package ru.altavan.data_cities.impl.data

import city.api.CityRepository
import com.google.gson.reflect.TypeToken
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.auth2.AuthRepository as Endpoint
import app.auth2.ErrorMapper
import app.auth2.ApiConfig as Messages
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_cities.api.entity.CitiesResponse
import ru.altavan.data_cities.api.entity.CityByCoordinatesResponse

internal class CitiesRepositoryImpl(
  private val httpClient: HttpClient,
  private val endpointResolver: Endpoint,
  private val flagrConfigRepository: FlagrConfigRepository,
  private val dispatcher: CoroutineDispatcher,
) : CityRepository {

  /**
   * Cached city list. Null means it was never loaded, or the last getCities call failed.
   */
  private val cities = MutableStateFlow<List<CitiesResponse.City>?>(null)

  override suspend fun getCityByCoordinates(
    lat: Double,
    lng: Double,
  ): Result2<CityByCoordinatesResponse> = withContext(dispatcher) {
    // The outer try catches failures while reading config, resolving the endpoint or sending the
    // request, and also cancellation rethrown by the inner catch.
    try {
      val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
      val endpoint = endpointResolver.getEndpoint()
      // The lat and lng values are added as query parameters, for example {endpoint}/{gateway
      // name}/api/v1/cities/by_coordinates?lat=55.7&lng=37.6.
      val response = httpClient
        .prepareGet("${endpoint}/${gateway.name}/api/v1/cities/by_coordinates") {
          url {
            parameters.append("lat", lat.toString())
            parameters.append("lng", lng.toString())
          }
        }
        .execute()

      // This inner try turns any exception from reading or parsing the response into an Error
      // carrying the configured baseUrl, not a mapped exception.
      try {
        // Additional status codes treated as successful
        val successCodes = intArrayOf()
        // The body is read before the status check so that both the success branch and the error
        // branch can use it.
        val responseBody = response.bodyAsText()
        val statusCode = response.status.value

        // successCodes is empty, so only statuses 200 to 299 count as success. Any code added to
        // the array is also treated as success.
        if (statusCode in 200..299 || successCodes.contains(response.status.value)) {
          // An empty 2xx body is thrown here and caught by the inner catch, so the caller gets the
          // baseUrl Error.
          if (responseBody.isEmpty()) {
            throw Exception("Expected response body but got empty")
          }

          // The anonymous TypeToken subclass keeps the full generic type for Gson.
          val type = (object : TypeToken<CityByCoordinatesResponse>() {}).type
          Result2.Success(ErrorMapper.gson.fromJson<CityByCoordinatesResponse>(responseBody, type))
        } else {
          // A body that cannot be parsed yields null. Cancellation is dropped silently, while any
          // other Throwable is logged with the raw body, URL, method and status.
          val errorResponse: ErrorResponse? = try {
            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
          } catch (cause: CancellationException) {
            null
          } catch (cause: Throwable) {
            // The logger is resolved from Koin only when parsing fails, not through the
            // constructor.
            val logger = object : KoinComponent {
              val logger: Logger by inject()
            }.logger
            logger.createErrorLog("Server response parse body exception", cause)
              .withAction("parseError")
              .withType("networkRequest")
              .withField("raw_body", responseBody)
              .withField("request_url", response.request.url)
              .withField("request_method", response.request.method.value)
              .withField("status_code", response.status.value)
              .send()
            null
          }

          val code = response.status.value
          // Takes the first value of the first error entry, so errors [{value:["Bad lat"]}] gives
          // "Bad lat". With no such value it falls back to the status description, such as "Not
          // Found" for 404.
          val serverMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
            ?: response.status.description

          Result2.Error(
            message = serverMessage,
            statusCode = code,
            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
          )
        }
      } catch (cause: Exception) {
        // Cancellation is rethrown so it escapes this handler. The outer catch then passes it to
        // ErrorMapper.mapException.
        if (cause is CancellationException) throw cause
        val messages = object : KoinComponent {
          val messages: Messages by inject()
        }.messages
        Result2.Error(message = messages.baseUrl)
      }
    } catch (cause: Exception) {
      // Failures outside the inner try are turned into a Result2 by ErrorMapper.
      ErrorMapper.mapException(cause)
    }
  }

  override suspend fun getCities(available: Boolean?): Result2<CitiesResponse> = withContext(dispatcher) {
    try {
      val gateway = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
      val endpoint = endpointResolver.getEndpoint()
      val response = httpClient
        .prepareGet("${endpoint}/${gateway.name}/api/v1/cities") {
          url {
            // availableCityTypes is sent twice, once with each value.
            parameters.append("availableCityTypes", "available")
            parameters.append("availableCityTypes", "frozen")
            // When available is null, toString() sends the text "null".
            parameters.append("ordered", available.toString())
          }
        }
        .execute()

      val result: Result2<CitiesResponse> = try {
        // Additional status codes treated as successful
        val successCodes = intArrayOf()
        val responseBody = response.bodyAsText()
        val statusCode = response.status.value

        if (statusCode in 200..299 || successCodes.contains(response.status.value)) {
          if (responseBody.isEmpty()) {
            throw Exception("Expected response body but got empty")
          }

          val type = (object : TypeToken<CitiesResponse>() {}).type
          Result2.Success(ErrorMapper.gson.fromJson<CitiesResponse>(responseBody, type))
        } else {
          val errorResponse: ErrorResponse? = try {
            ErrorMapper.gson.fromJson(responseBody, ErrorResponse::class.java)
          } catch (cause: CancellationException) {
            null
          } catch (cause: Throwable) {
            val logger = object : KoinComponent {
              val logger: Logger by inject()
            }.logger
            logger.createErrorLog("Server response parse body exception", cause)
              .withAction("parseError")
              .withType("networkRequest")
              .withField("raw_body", responseBody)
              .withField("request_url", response.request.url)
              .withField("request_method", response.request.method.value)
              .withField("status_code", response.status.value)
              .send()
            null
          }

          val code = response.status.value
          val serverMessage = errorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
            ?: response.status.description

          Result2.Error(
            message = serverMessage,
            statusCode = code,
            customServerExceptionCode = errorResponse?.customServerExceptionCode?.name,
          )
        }
      } catch (cause: Exception) {
        if (cause is CancellationException) throw cause
        val messages = object : KoinComponent {
          val messages: Messages by inject()
        }.messages
        Result2.Error(message = messages.baseUrl)
      }

      // An Error clears the cache to null. A Success stores the entries, which may themselves be
      // null.
      when (result) {
        is Result2.Error -> cities.emit(null)
        is Result2.Success -> cities.emit(result.data.entries)
      }

      result
    } catch (cause: Exception) {
      ErrorMapper.mapException(cause)
    }
  }

  override suspend fun getCitiesByIds(ids: List<String>): Result2<List<CitiesResponse.City>> {
    // With an empty cache this is an empty list. An empty ids list matches 0 == 0 and returns
    // Success(empty) with no request. If ids are [a, b] and only a is cached, 1 differs from 2, so
    // the list is fetched again. Duplicate ids also cause a fetch, because they make the sizes
    // differ.
    val local = cities.value?.filter { ids.contains(it.id) } ?: emptyList()
    if (local.size == ids.size) return Result2.Success(local)

    return when (val response = getCities(available = true)) {
      is Result2.Success -> {
        // getCities has already emitted these entries, so this second emit stores the same list.
        cities.emit(response.data.entries)
        Result2.Success(response.data.entries?.filter { ids.contains(it.id) } ?: emptyList())
      }
      is Result2.Error -> Result2.Error(
        message = response.message,
        statusCode = response.statusCode,
      )
    }
  }
}
