package ru.altavan.data_ordering.impl

import io.ktor.client.request.url
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import com.google.gson.reflect.TypeToken
import app.auth2.ErrorMapper
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.ErrorResponse
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.data_ordering.api.entity.RentFinishAllowResponse
import java.util.concurrent.CancellationException

/**
 * Lambda-класс, обрабатывающий запрос проверки возможности завершения активированной аренды.
 * Выполняет сетевой запрос к `/order/verify/{verifyPath}` для получения данных о тарифе.
 *
 * Параметры:
 * - [verifyId]: идентификатор активированной аренды (префикс `S.` удаляется)
 * - [repository]: ссылка на владеющий репозиторий, обеспечивающий HTTP-клиент и контекст
 * - [latitude]: широта текущей позиции пользователя для передачи в запрос
 * - [longitude]: долгота текущей позиции пользователя для передачи в запрос
 * - [accuracy]: точность позиционирования (опционально)
 *
 * @see [invoke] для запуска операции
 * @see [applyLocationParams] для внедрения параметров геолокации в запрос
 */
internal class ActivatedRentLambda(
    private val verifyId: String,
    private val repository: OrderingRepositoryImpl,
    private val latitude: Double,
    private val longitude: Double,
    private val accuracy: Float?,
) {

    /**
     * Выполняет сетевой запрос проверки аренды и возвращает результат с данными о тарифе.
     * При ошибке разбора тела ответа с ошибкой дополнительно отправляет лог об ошибке.
     * Если тело ответа не удалось прочитать или разобрать, возвращается ошибка с сообщением по умолчанию.
     *
     * @return [Result2.Success] с [RentFinishAllowEntity] или [Result2.Error] с сообщением и кодом статуса
     */
    suspend operator fun invoke(): Result2<RentFinishAllowEntity> {
        return try {
            // Removes every "S." occurrence, not only a leading one: "S.42" becomes "42", and
            // "S.4S.2" also becomes "42".
            val verifyPath = verifyId.replace("S.", "")

            val flagrConfig = repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
            val orderingService = flagrConfig.name
            val client = repository.httpClient

            // The gateway name from the flag config sits between the base address and the API
            // path, e.g. "<base>/<name>/api/v1/order/verify/42".
            val url = "${repository.endpointResolver.getAccessToken()}/$orderingService/api/v1/order/verify/$verifyPath"
            val request = HttpRequestBuilder()
            request.url(url)
            request.url { applyLocationParams(latitude, longitude, accuracy, this) }
            request.method = HttpMethod.Get
            val response = HttpStatement(request, client).execute()

            // Any Exception from here to the end of the branch becomes the default error message,
            // dropping the status code and the server message.
            val result: Result2<RentFinishAllowResponse> = try {
                val rawBody: String = response.bodyAsText(Charsets.UTF_8)

                val statusCode = response.status.value
                // Empty, so only statuses 200..299 count as success.
                val successStatusCodes = intArrayOf()
                if (statusCode in 200..299 || statusCode in successStatusCodes) {
                    // A 2xx with no body is thrown here and turns into the default error message
                    // in the catch below.
                    if (rawBody.isEmpty()) {
                        throw Exception("Expected response body but got empty")
                    }
                    val parsed: RentFinishAllowResponse =
                        ErrorMapper.gson.fromJson(rawBody, object : TypeToken<RentFinishAllowResponse>() { }.type)
                    Result2.Success(parsed)
                } else {
                    // A parse failure yields null, so the error below still carries the status
                    // code; cancellation is not logged.
                    val baseErrorResponse = try {
                        ErrorMapper.gson.fromJson(rawBody, ErrorResponse::class.java)
                    } catch (exception: CancellationException) {
                        null;
                    } catch (exception: Throwable) {
                        LoggerProvider().logger.createErrorLog("Server response parse body exception", exception)
                            .withAction("parseError")
                            .withType("networkRequest")
                            .withField("raw_body", rawBody)
                            .withField("request_url", response.request.url)
                            .withField("request_method", response.request.method.value)
                            .withField("status_code", response.status.value)
                            .send()
                        null
                    }

                    // Prefers the first message of the first server error entry and falls back to
                    // response.status.description when there is none or the body did not parse.
                    Result2.Error(
                        message = baseErrorResponse?.errors?.firstOrNull()?.value?.firstOrNull()
                            ?: response.status.description,
                        statusCode = response.status.value,
                        customServerExceptionCode = baseErrorResponse?.customServerExceptionCode?.name,
                    )
                }
            } catch (exception: Exception) {
                if (exception is CancellationException) throw exception
                Result2.Error(message = ServiceProvider().Service.getDefaultErrorMessage())
            }

            // Only a success is mapped to the entity; an error passes through unchanged.
            when (result) {
                is Result2.Error -> result
                is Result2.Success -> Result2.Success(result.data.toEntity())
            }
        } catch (exception: Exception) {
            // Covers failures outside the inner try, such as the config lookup, the request
            // itself, or toEntity.
            ErrorMapper.toErrorResult(exception)
        }
    }

    /**
     * Преобразует сырой ответ с сервиса в доменную сущность [RentFinishAllowEntity].
     * Первый тарифный элемент (не повторный) используется для признака активности тарифа.
     *
     * @return [RentFinishAllowEntity] со всеми необходимыми полями для проверки доступности завершения
     */
    private fun RentFinishAllowResponse.toEntity(): RentFinishAllowEntity {
        // Items whose isRepeat is null or true are skipped; if none remain, tariffIsON is false.
        val firstRateItem = rate?.items?.firstOrNull { it.isRepeat == false }
        // Missing fields become "", false or 0, and an unmatched locationState becomes
        // FAR_FOR_PARKING.
        return RentFinishAllowEntity(
            transportId = transportId ?: "",
            rateId = rate?.id ?: "",
            isFixed = rate?.isFixed ?: false,
            isActive = firstRateItem?.isActive ?: false,
            rateType = rate?.rateType ?: "",
            hourlyMinutesLeft = hourlyMinutesLeft ?: 0L,
            bleProcessing = bleProcessing ?: false,
            locationState = RentFinishAllowEntity.LocationState.entries.find { it.state == locationState }
                ?: RentFinishAllowEntity.LocationState.FAR_FOR_PARKING,
        )
    }

    /**
     * Добавляет параметры текущей геопозиции к HTTP-запросу.
     * Широта и долгота обязательны, точность добавляется только если она указана.
     *
     * @param latitude широта текущей позиции
     * @param longitude долгота текущей позиции
     * @param accuracy точность позиционирования (не добавляется, если null)
     * @param it построитель URL запроса
     */
    private fun applyLocationParams(
        latitude: Double,
        longitude: Double,
        accuracy: Float?,
        it: URLBuilder,
    ) {
        it.parameters.append("latitude", latitude.toString())
        it.parameters.append("longitude", longitude.toString())
        // Left out of the query when accuracy is null.
        accuracy?.let { acc -> it.parameters.append("accuracy", acc.toString()) }
    }

}
