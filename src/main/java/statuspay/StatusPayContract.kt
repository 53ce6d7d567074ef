/*
 * Declares the status screen's actions and the LiveData streams for its message, dialog state,
 * close signal and payment result.
 */
package statuspay

import androidx.lifecycle.LiveData
import app.payment.model4.PaymentResult
import ui.dialog.DialogConfig

public interface StatusPayContract {

    fun openPayment()
    fun pushMetric()
    fun onConfirmClick()
    fun getMessage(): LiveData<String>
    fun getState(): LiveData<DialogConfig>
    fun getCloseEvent(): LiveData<Boolean>
    fun getResult(): LiveData<PaymentResult>
    fun onStart()
}
