package payment.result

import androidx.lifecycle.z_2
import app.payment.model4.PaymentResult

/**
 * Контракт модуля отображения результата оплаты.
 */
interface PaymentResultContract {
    /** Состояние отображения результата оплаты. */
    val resultState: z_2<PaymentResult?>

    /** Вызывается при открытии модуля. */
    fun onStart()
}
