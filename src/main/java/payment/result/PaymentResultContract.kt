package payment.result

import androidx.lifecycle.LiveData
import app.payment.model4.PaymentResult

/**
 * Контракт модуля отображения результата оплаты.
 */
interface PaymentResultContract {
    /** Состояние отображения результата оплаты. */
    val resultState: LiveData<PaymentResult?>

    /** Вызывается при открытии модуля. */
    fun onStart()
}
