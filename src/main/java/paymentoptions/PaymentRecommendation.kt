package paymentoptions

import java.io.Serializable

/**
 * Only the checkbox state is guaranteed; the amount and date defaults may be null.
 */
class PaymentRecommendation(
    /**
     * Актуальное состояние чекбокса
     */
    val checkboxIsSelected: Boolean,

    /**
     * @param amount Дефолтное состояние параметров платежа
     */
    val amount: Amount?,

    /**
     * @param date Значение и хинт для даты
     */
    val date: DateValue?

) : Serializable
