package fiscal.delivery

import androidx.lifecycle.LiveData
import app.payment.model.FiscalData
import app.payment.model.FiscalType

/**
 * Контракт ViewModel и View модуля выбора способа получения чека.
 */
interface FiscalDeliveryContract {

    /** Данные текущего формата получения чека. */
    val deliveryData: LiveData<FiscalData>

    /** Выбранный способ получения чека. */
    val selectedMethod: LiveData<FiscalType>

    /** Флаг ошибки валидации e-mail. */
    val emailError: LiveData<Boolean>

    /** Флаг валидности введённых данных. */
    val emailValid: LiveData<Boolean>

    /** Флаг валидности телефона. */
    val phoneValid: LiveData<Boolean>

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
