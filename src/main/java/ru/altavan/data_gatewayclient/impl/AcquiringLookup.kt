/*
 * Fetches acquiring settings from a gateway endpoint and maps them to AcquiringData, with the
 * option to reuse or publish the value held in the repository's acquiringFlow. invoke first checks
 * that flow, then reads PreferredAcquiringConfig and passes it to requestAcquiring for the HTTP
 * call. It maps a successful response and emits it when emitResult is set. Any exception clears
 * the flow (when emitting) and is turned into an error result through ErrorMapper.
 */
package ru.altavan.data_gatewayclient.impl

import io.ktor.client.request.get
import mapper.toAcquiringData
import app.auth2.ErrorMapper
import app.subscription4.PaymentProvider
import app.result2.Result2
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import network.mapToResult
import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import ru.altavan.data_gatewayclient.api.entity.AcquiringResponse

internal class AcquiringLookup(
    private val useCache: Boolean,
    private val repository: GatewayclientRepositoryImpl,
    private val acquiringOverride: PreferredAcquiringConfig.Acquiring?,
    private val emitResult: Boolean,
    private val countryCode: String?,
    private val cityName: String?,
) {

    suspend operator fun invoke(): Result2<AcquiringData> {
        try {
            // Returns the stored value only when useCache is false and the flow already holds
            // data; with useCache true the request is always made.
            if (!useCache && repository.acquiringFlow.value != null) {
                return Result2.Success(requireNotNull(repository.acquiringFlow.value))
            }

            val acquiringConfig: PreferredAcquiringConfig =
                repository.flagrConfigRepository.getFlagrConfig(PreferredAcquiringConfig::class.java)

            return when (val result = requestAcquiring(acquiringConfig)) {
                is Result2.Error -> result
                is Result2.Success -> {
                    // useWebView is nullable, so null is treated as false here.
                    val acquiringData: AcquiringData =
                        result.data.toAcquiringData(acquiringConfig.useWebView == true)
                    if (emitResult) {
                        // The emitted value comes from mapping the response a second time, not
                        // from the acquiringData local.
                        repository.acquiringFlow.emit(
                            result.data.toAcquiringData(acquiringConfig.useWebView == true)
                        )
                    }
                    Result2.Success(acquiringData)
                }
            }
        } catch (ex: Exception) {
            // On failure the flow is reset to null, so a value from an earlier call is not left in
            // place.
            if (emitResult) {
                repository.acquiringFlow.emit(null)
            }

            return ErrorMapper.toErrorResult(ex)
        }
    }

    private suspend fun requestAcquiring(acquiringConfig: PreferredAcquiringConfig): Result2<AcquiringResponse> {
        val paymentProvider: PaymentProvider? =
            when (acquiringOverride ?: acquiringConfig.acquiring) {
                PreferredAcquiringConfig.Acquiring.OBDETOR -> PaymentProvider.Ecommpay
                PreferredAcquiringConfig.Acquiring.CLOUDPAYMENTS -> PaymentProvider.CloudPayments
                PreferredAcquiringConfig.Acquiring.YOOKASSA -> PaymentProvider.Yookassa
                PreferredAcquiringConfig.Acquiring.BEPAID -> PaymentProvider.BePaid
                PreferredAcquiringConfig.Acquiring.BEPAID_STRIPE -> PaymentProvider.BePaidStripe
                PreferredAcquiringConfig.Acquiring.MTSPAY -> PaymentProvider.MtsPay
                PreferredAcquiringConfig.Acquiring.MERCADOPAGO -> PaymentProvider.MercadoPago
                null -> null
            }
        val gatewayConfig: GatewayConfig =
            repository.flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
        val gatewayName: String = gatewayConfig.name

        // The URL is the getAccessToken() result, then "/", the gateway name, and a fixed path,
        // e.g. base X with gateway gw gives X/gw/api/v1/payment/acquiring_settings.
        val url: String =
            repository.endpointResolver.getAccessToken() + "/" + gatewayName + "/api/v1/payment/acquiring_settings"

        return repository.httpClient
            .get(url) {
                // Selection criteria are passed as query parameters
                this.url {
                    // Calling toString() on a null String yields "null", so a missing country or
                    // city is sent as that literal text.
                    parameters.append("countryCode", countryCode.toString())
                    parameters.append("cityName", cityName.toString())
                    parameters.append("priorityAcquiring", paymentProvider?.name.orEmpty())
                }
            }
            .mapToResult<AcquiringResponse>()
    }
}
