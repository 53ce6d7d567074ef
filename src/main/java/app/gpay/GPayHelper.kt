package app.gpay

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONException
import org.json.JSONObject
import ru.altavan.app.ui.main.wallet.googlePay.GooglePaymentUtils
import java.lang.ref.WeakReference

/**
 * Google Pay for the card-binding screen. Unlike the activity-bound helper of the old card
 * screen, it is created by Koin and gets its activity through [attach]; the activity is held
 * weakly and the payments client is built on attach.
 */
class GPayHelper {
    private val paymentUtils = GooglePaymentUtils()
    private var activity: WeakReference<FragmentActivity>? = null
    private var paymentsClient: PaymentsClient? = null

    fun attach(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
        paymentsClient = paymentUtils.createPaymentsClient(activity)
    }

    /** Null when the request can't be built. */
    fun createReadyToPayRequest(): IsReadyToPayRequest? = runCatching {
        IsReadyToPayRequest.fromJson(paymentUtils.isReadyToPayRequest().toString())
    }.getOrNull()

    /** Without an attached activity nothing is asked and onReady is not called. */
    fun checkReadyToPay(request: IsReadyToPayRequest, onReady: (Boolean) -> Unit) {
        paymentsClient?.isReadyToPay(request)?.addOnCompleteListener { completedTask ->
            // A failure or null result counts as not ready.
            val result = runCatching { completedTask.getResult(ApiException::class.java) }.getOrNull() ?: false
            onReady(result)
        }
    }

    /** RESULT_OK gives the payment token to onSuccess; a Google Pay error gives its status text to onError. */
    fun handleResult(data: Intent, resultCode: Int, onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val token = PaymentData.getFromIntent(data)?.let(::readToken)
                if (token != null) onSuccess(token) else onError(null)
            }
            AutoResolveHelper.RESULT_ERROR -> onError(AutoResolveHelper.getStatusFromIntent(data)?.statusMessage)
        }
    }

    /** Reads paymentMethodData.tokenizationData.token; null when a key is missing. */
    private fun readToken(paymentData: PaymentData): String? {
        val json = paymentData.toJson() ?: return null
        return try {
            JSONObject(json).getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
        } catch (e: JSONException) {
            null
        }
    }
}
