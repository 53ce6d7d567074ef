package fiscal.delivery

import androidx.lifecycle.z_2
import app.payment.model.FiscalData
import app.payment.model.FiscalType

/**
 * Контракт ViewModel и View модуля выбора способа получения чека.
 */
interface FiscalDeliveryContract {

    /** Данные текущего формата получения чека. */
    val deliveryData: z_2<FiscalData>

    /** Выбранный способ получения чека. */
    val selectedMethod: z_2<FiscalType>

    /** Флаг ошибки валидации e-mail. */
    val emailError: z_2<Boolean>

    /** Флаг валидности введённых данных. */
    val emailValid: z_2<Boolean>

    /** Флаг валидности телефона. */
    val phoneValid: z_2<Boolean>

    /** Вызывается при загрузке страницы. */
    fun onStart()

    /** Вызывается при продолжении выбора / проверки чека. */
    fun onContinue()

    /** Вызывается при отмене оплаты модуля. */
    fun onCancel()

    /** Вызывается при выборе способа получения чека. */
    fun onMethodSelected(methodViewId: Int)

    /** Вызывается при изменении значения e-mail. */
    fun onEmailChanged(email: String)

    /** вызывается при изменении значения телефона. */
    fun onPhoneChanged(phone: String)

    /** вызывается при сохранении данных. */
    fun submit()
}
