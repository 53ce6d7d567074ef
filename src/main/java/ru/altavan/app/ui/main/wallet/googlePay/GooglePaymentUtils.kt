package ru.altavan.app.ui.main.wallet.googlePay

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.altavan.app.data.storage.StorageRepositoryImpl
import java.util.Currency
import java.util.Locale

/**
 * Builds the JSON requests for the Google Pay API v2 and the client that sends them.
 */
class GooglePaymentUtils {

    companion object {
        private const val PAYMENTS_ENVIRONMENT: Int =
            WalletConstants.ENVIRONMENT_PRODUCTION
        private const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "cloudpayments"
    }

    /**
     * The reference is taken once, when this object is created, and feeds both the merchant id and
     * the culture.
     */
    private val profileBonuses = StorageRepositoryImpl.profileBonuses

    /**
     * Card networks supported by your app and your gateway
     */
    private val SUPPORTED_NETWORKS = listOf(
        "MASTERCARD",
        "VISA"
    )

    /**
     * Card authentication methods supported by your app and your gateway
     */
    private val SUPPORTED_METHODS = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )
    /**
     * Both keys are always present, so the map is never empty, even when the public id is null.
     */
    private val PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS: Map<String, String?> = mapOf(
        "gateway" to PAYMENT_GATEWAY_TOKENIZATION_NAME,
        "gatewayMerchantId" to profileBonuses?.cloudPaymentsPublicId
    )

    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }
    private val allowedCardNetworks = JSONArray(SUPPORTED_NETWORKS)
    private val allowedCardAuthMethods = JSONArray(SUPPORTED_METHODS)

    private fun gatewayTokenizationSpecification(): JSONObject {
        if (PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS.isEmpty()) {
            throw RuntimeException("Please edit the Constants.java file to add gateway name and other parameters your processor requires")
        }

        return JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", JSONObject(PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS))
        }
    }


    private fun baseCardPaymentMethod(): JSONObject {
        return JSONObject().apply {
            put("type", "CARD")
            put("parameters", JSONObject().apply {
                put("allowedAuthMethods", allowedCardAuthMethods)
                put("allowedCardNetworks", allowedCardNetworks)
            })
        }
    }

    /**
     * Describe the expected returned payment data for the CARD payment method
     *
     * @return A CARD PaymentMethod describing accepted cards and optional fields
     * @throws JSONException
     */
    private fun cardPaymentMethod(): JSONObject {
        val cardPaymentMethod = baseCardPaymentMethod()
        cardPaymentMethod.put("tokenizationSpecification", gatewayTokenizationSpecification())

        return cardPaymentMethod
    }

    /**
     * An object used to check whether Google Pay is ready to pay with the supported cards
     *
     * @return The readiness request, or null if it couldn't be built.
     */
    fun isReadyToPayRequest(): JSONObject? {
        return try {
            // Copied through a string round trip so the put below never changes the shared
            // baseRequest.
            val isReadyToPayRequest = JSONObject(baseRequest.toString())
            // The readiness check sends the card method without tokenizationSpecification. Only
            // the payment request adds it.
            isReadyToPayRequest.put(
                "allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod())
            )
            isReadyToPayRequest
        } catch (e: JSONException) {
            null
        }
    }


    /**
     * Information about the merchant requesting payment information
     *
     * @return Information about the merchant.
     * @throws JSONException
     */
    private fun getMerchantInfo(): JSONObject {
        return JSONObject().put("merchantName", "AltaVan")
    }

    /**
     * Creates an instance of [PaymentsClient] for use in an [Activity] using the
     * production environment.
     *
     * @param activity is the caller's activity.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(PAYMENTS_ENVIRONMENT)
            .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status.
     *
     * @return information about the requested payment.
     * @throws JSONException
     */
    private fun getTransactionInfo(): JSONObject {
        var country: String
        var currencyCode: String
        // Stays NOT_CURRENTLY_KNOWN unless both the locale and the currency resolve.
        var status = "NOT_CURRENTLY_KNOWN"
        try {
            // For example, "en-US" gives Locale("en", "US"), country "US", currency "USD" and
            // status FINAL.
            val culture = profileBonuses?.bonuses?.culture?.split("-")?.toTypedArray()
            // Without a "language-COUNTRY" culture the RU/RUB fallback below is used
            require(culture != null && culture.size >= 2)
            val locale = Locale(culture[0], culture[1])
            country = locale.country
            // Throws IllegalArgumentException when the country has no ISO currency, which also
            // falls back to RU/RUB.
            currencyCode = Currency.getInstance(locale).currencyCode
            status = "FINAL"
        } catch (e: IllegalArgumentException) {
            country = "RU"
            currencyCode = "RUB"
        }

        return JSONObject().apply {
            put("totalPriceStatus", status)
            put("currencyCode", currencyCode)
            put("countryCode", country)
            // The price is always "1.00", in whichever currency was resolved above.
            put("totalPrice", "1.00")
        }
    }

    /**
     * An object describing how a requested payment should be charged
     *
     * @return Payment data expected by your app.
     */
    fun getPaymentDataRequest(): JSONObject? {

        // A RuntimeException from gatewayTokenizationSpecification is not a JSONException, so it
        // propagates instead of returning null.
        try {
            val paymentDataRequest = JSONObject(baseRequest.toString())
            paymentDataRequest.put(
                "allowedPaymentMethods", JSONArray().put(cardPaymentMethod())
            )
            paymentDataRequest.put("transactionInfo", getTransactionInfo())
            paymentDataRequest.put("merchantInfo", getMerchantInfo())

            return paymentDataRequest
        } catch (e: JSONException) {
            return null
        }
    }
}
