/*
 * Wraps the Google Pay client for card binding: it builds readiness and payment-data requests from
 * JSON supplied by GooglePaymentUtils, checks readiness asynchronously, opens the payment sheet
 * through AutoResolveHelper, and extracts the token string from the returned data. The caller must
 * pass the same request code to loadPaymentData and route that activity result into
 * onPaymentDataResult. The activity is held weakly, so once it is collected, launching does
 * nothing.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import ru.altavan.app.ui.main.wallet.googlePay.GooglePaymentUtils

class GPayHelper(activity: AppCompatActivity) {
    /**
     * loadPaymentData silently skips the launch if this reference has been cleared.
     */
    private val activity: WeakReference<AppCompatActivity> = WeakReference(activity)

    private val paymentUtils = GooglePaymentUtils()
    /**
     * Built once at construction from the strong constructor parameter, before the weak reference
     * matters.
     */
    private val paymentsClient: PaymentsClient = paymentUtils.createPaymentsClient(activity)

    companion object {
        private const val KEY_TOKEN_DATA = "tokenizationData"
        private const val KEY_PAYMENT_DATA = "paymentMethodData"
        private const val KEY_TOKEN = "token"
    }

    fun paymentDataRequest(): PaymentDataRequest? {
        // Any failure while building or parsing the JSON returns null instead of throwing.
        return runCatching {
            PaymentDataRequest.fromJson(paymentUtils.getPaymentDataRequest().toString())
        }.getOrNull()
    }

    fun isReadyToPayRequest(): IsReadyToPayRequest? {
        return runCatching {
            IsReadyToPayRequest.fromJson(paymentUtils.isReadyToPayRequest().toString())
        }.getOrNull()
    }

    fun loadPaymentData(request: PaymentDataRequest, requestCode: Int) {
        activity.get()?.let { context ->
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), context, requestCode)
        }
    }

    fun loadIsReadyToPay(request: IsReadyToPayRequest, onLoad: (Boolean) -> Unit) {
        paymentsClient.isReadyToPay(request).addOnCompleteListener { completedTask ->
            val result = runCatching {
                // getResult throws ApiException when the check failed; that, or a null result,
                // becomes false, so onLoad always gets a value.
                completedTask.getResult(ApiException::class.java)
            }.getOrNull() ?: false
            onLoad(result)
        }
    }

    fun onPaymentDataResult(
        data: Intent?,
        resultCode: Int,
        onLoad: (String) -> Unit,
        onError: (String?) -> Unit
    ) {
        // A null intent calls neither callback, and result codes other than OK and RESULT_ERROR,
        // such as cancel, are ignored.
        data?.apply {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // If no token can be extracted, neither onLoad nor onError is called.
                    PaymentData.getFromIntent(this)?.let { token ->
                        handlePaymentSuccess(token)?.let(onLoad)
                    }
                }
                AutoResolveHelper.RESULT_ERROR -> {
                    // A missing status also ends without any callback.
                    AutoResolveHelper.getStatusFromIntent(this)?.also { status ->
                        onError(status.statusMessage)
                    }
                }
            }
        }
    }

    /**
     * Follows paymentMethodData, then tokenizationData, then token; any missing key throws
     * JSONException, which returns null.
     */
    private fun handlePaymentSuccess(paymentData: PaymentData): String? {
        val paymentInformation = paymentData.toJson() ?: return null

        return try {
            JSONObject(paymentInformation).getJSONObject(KEY_PAYMENT_DATA)
                .getJSONObject(KEY_TOKEN_DATA).getString(KEY_TOKEN)
        } catch (e: JSONException) {
            null
        }
    }
}
