/*
 * Adapts the SDK launch to the Activity Result API, turning options into the SDK intent and
 * reading the payment result back.
 */
package ru.telvolin.paysdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType

class PayResultContract : ActivityResultContract<MtsPayInitOptions, PaymentResult>() {

    override fun createIntent(context: Context, input: MtsPayInitOptions): Intent = PaySdk.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult {
        // Resolves to a user-cancel result when the intent or its PaymentResult extra is absent;
        // resultCode is ignored.
        return intent?.getSerializableExtra("paySdkResultMessage") as? PaymentResult ?: PaymentResult(ResultType.PAY_USER_CANCEL)
    }
}
