// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet): Google Pay is not available on this device.
package com.google.android.gms.wallet

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }
            fun build(): WalletOptions = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient = PaymentsClient(options)
}

class IsReadyToPayRequest private constructor(val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}

/** The payment the Google Pay sheet returns; the stand-in never returns one. */
class PaymentData private constructor(private val json: String?) {
    fun toJson(): String? = json

    companion object {
        @JvmStatic
        fun getFromIntent(data: Intent): PaymentData? = data.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }

        internal const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"
    }
}

/** A client that reports Google Pay as not ready and fails every payment request. */
class PaymentsClient internal constructor(val options: Wallet.WalletOptions) {
    /**
     * Always resolves to false, where the library asks Google Play services whether the user can
     * pay.
     */
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    /**
     * Always fails with API_NOT_CONNECTED instead of leading to the Google Pay sheet, so
     * resolveTask below always delivers RESULT_ERROR.
     */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")))
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    /**
     * Delivers the outcome of [task] to [activity]'s onActivityResult under [requestCode]: RESULT_OK
     * with the payment when the task succeeded, RESULT_ERROR with the failure's status otherwise.
     */
    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        // Unlike the library, a resolvable failure is not resolved through a dialog here, and no
        // cancellation is reported: every failed task gives RESULT_ERROR with its status.
        task.addOnCompleteListener { completed ->
            val data = Intent()
            val resultCode = if (completed.isSuccessful) {
                (completed.result as? PaymentData)?.toJson()?.let { data.putExtra(PaymentData.EXTRA_PAYMENT_DATA, it) }
                Activity.RESULT_OK
            } else {
                val status = (completed.exception as? ApiException)?.status
                    ?: Status(CommonStatusCodes.INTERNAL_ERROR, completed.exception?.message)
                data.putExtra(EXTRA_STATUS, status)
                RESULT_ERROR
            }
            activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                .send(resultCode)
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
