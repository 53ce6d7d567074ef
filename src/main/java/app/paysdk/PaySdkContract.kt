/*
 * Activity result contract that launches the mini widget activity with the init options and a
 * request code. It then turns the returned result code and extras into a PaySdkResult.
 */
package app.paysdk

import android.content.Context
import android.content.Intent
import app.payment.model.InternalInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import ru.telvolin.paysdk.presentation.widget.MTSPaySdkMiniWidgetActivity
import androidx.activity.result.contract.ActivityResultContract

internal class PaySdkContract : ActivityResultContract<InternalInitOptions, PaySdkResult>() {

    override fun createIntent(context: Context, input: InternalInitOptions): Intent {
        return Intent(context, MTSPaySdkMiniWidgetActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("payMiniWidgetOptions", input)
            // Options carrying a payment-method list give 799, and any other input gives 399,
            // including null choose options.
            val choosePaymentTool = input.choosePelneNiaOptions?.paymentMethods != null
            putExtra("result_code", if (choosePaymentTool) 799 else 399)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaySdkResult {
        // Only 799 maps to ChoosePaymentTool; every other code is read as a payment result.
        return when (resultCode) {
            799 -> PaySdkResult.ChoosePaymentTool
            else -> {
                // A missing intent, a missing extra or an extra of another type falls back to a
                // user-cancel result.
                val result = intent?.getSerializableExtra("paySdkResultMessage") as? PaymentResult
                    ?: PaymentResult(ResultType.PAY_USER_CANCEL)
                PaySdkResult.PayResult(result)
            }
        }
    }
}
