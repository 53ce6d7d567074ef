package app.payment.model3

import scoring.tariff.PaymentSchedule

/**
 * Состояние платежного средства BNPL
 */
sealed class BnplState {

    /**
     * Схема погашения средства BNPL
     */
    class Available(val bnplSchedule: PaymentSchedule, val isSwitchChecked: Boolean) : BnplState()

    /**
     * Средство BNPL недоступно
     */
    data object Unavailable : BnplState()

    /**
     * Заголовок и подзаголовок из ресурсов
     */
    class Caption(val titleResId: Int, val subtitleResId: Int) : BnplState()

}
