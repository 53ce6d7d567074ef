/*
 * Turns the acquiring API's answer about which payment provider applies into a PaymentMethod for
 * the payment flow. getSelectedMethod reads acquiring data without forcing an update, logs the
 * provider name and maps the provider to a method. clearSelection works in a fixed order: it
 * fetches geolocation, updates configs, saves the city, then requests acquiring data for that
 * location with forceUpdate set.
 */
package app.acquiring2

import app.acquiring.AcquiringApi
import app.common.UserSessionStore
import app.payment.method2.PaymentMethod
import app.payment.method2.PaymentMethodSource
import app.result2.Result2
import app.subscription4.PaymentProvider
import config.ConfigsUpdater
import entity.ObdetorArgument
import location.GeoLocationProvider
import java.math.BigDecimal
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_gatewayclient.api.entity.AcquiringData

class AcquiringInteractor(
    private val gatewayclientRepository: AcquiringApi,
    private val featureTogglerInteractor: ConfigsUpdater,
    private val logger: Logger,
    private val pushWooshRepository: UserSessionStore,
    private val geoLocationInteractor: GeoLocationProvider,
) : PaymentMethodSource {

    override suspend fun getSelectedMethod(): PaymentMethod? {
        // This lookup passes no city or country and reads the cached answer. Any non-success result becomes
        // null, which makes the method return null.
        val acquiringData = when (val result = gatewayclientRepository.getAcquiring(
            countryCode = null,
            cityName = null,
            forceUpdate = false
        )) {
            is Result2.Success -> {
                result.data
            }

            else -> {
                null
            }
        }
        // The log is sent even when acquiringData is null, and then the name field is an empty
        // string.
        logger.createInfoLog("User select acquiring")
            .withType("acquiring")
            .withAction("provided_acquiring")
            .withField("name", acquiringData?.acquiring?.name ?: "")
            .send()
        // Branch order matters because useWebView is checked first and overrides every provider;
        // for example, CloudPayments with useWebView true yields WebViewAcquiring. A provider not
        // listed here, or null data, yields null.
        return when {
            acquiringData?.settings?.useWebView == true -> PaymentMethod.WebViewAcquiring
            acquiringData?.acquiring == PaymentProvider.CloudPayments -> PaymentMethod.Cloudpayments
            acquiringData?.acquiring == PaymentProvider.Ecommpay -> {
                // settings may be null here, and run passes it as this, so a missing currency or
                // publicId becomes an empty string and a missing amount becomes zero. The fourth
                // argument is passed by position as false.
                val obdetorArguments = acquiringData.settings.run {
                    ObdetorArgument(
                        currency = this?.currency ?: "",
                        amount = this?.amount ?: BigDecimal(0),
                        publicId = this?.publicId ?: "",
                        false
                    )
                }
                PaymentMethod.Obdetor(obdetorArguments)
            }

            acquiringData?.acquiring == PaymentProvider.Yookassa -> PaymentMethod.Yookassa
            acquiringData?.acquiring == PaymentProvider.BePaid -> PaymentMethod.BePaid
            acquiringData?.acquiring == PaymentProvider.BePaidStripe -> PaymentMethod.BePaidStripe
            acquiringData?.acquiring == PaymentProvider.MtsPay -> PaymentMethod.MtsPay
            // Unlike the Ecommpay branch, publicId has no fallback and may reach MercadoPago as
            // null.
            acquiringData?.acquiring == PaymentProvider.MercadoPago -> PaymentMethod.MercadoPago(
                publicId = acquiringData.settings?.publicId
            )

            else -> null
        }
    }

    override suspend fun clearSelection() {
        // If geolocation comes back null, the method returns without touching configs, the saved
        // city or acquiring data.
        geoLocationInteractor.getGeoLocation(true)?.let { location ->
            featureTogglerInteractor.updateConfigs()
            // The saved city uses the English city name with nulls turned into empty strings,
            // while the fetch below receives cityName and the raw nullable values.
            pushWooshRepository.saveCity(location.countryCode.orEmpty(), location.cityNameEng.orEmpty())
            // The returned data is discarded, so this call is kept only for its forced fetch.
            getAcquiringData(
                location.countryCode,
                location.cityName
            )
        } ?: return

    }

    /**
     * Works like the lookup in getSelectedMethod but with forceUpdate true, and any non-success
     * result becomes null.
     */
    private suspend fun getAcquiringData(countryCode: String?, cityName: String?): AcquiringData? {
        return when (val result = gatewayclientRepository.getAcquiring(
            countryCode = countryCode,
            cityName = cityName,
            forceUpdate = true
        )) {
            is Result2.Success -> {
                result.data
            }

            else -> {
                null
            }
        }
    }

    companion object
}
