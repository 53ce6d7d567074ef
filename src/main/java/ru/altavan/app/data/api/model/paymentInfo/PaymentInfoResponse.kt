package ru.altavan.app.data.api.model.paymentInfo

import ru.altavan.app.data.api.model.ValueMoney
import ru.altavan.app.data.api.model.base.BaseResponse

/**
 * Every scalar field is nullable but has no default, so each must be passed, even if null. Only
 * receipts and errors default to empty lists. Errors here use BaseResponse.Error, not the
 * BackendErrorItem type that OrderReceiptsResponse uses.
 */
data class PaymentInfoResponse(

    // Уникальный идентификатор заказа
    val orderId: String?,
    // Чеки
    val receipts: List<String> = listOf(),
    // Уникальный идентификатор аккаунта
    val accountId: String?,
    // Идентификатор транспорта
    val transportIdentifier: String?,
    // Размер списанного бонусного баланса
    val bonusWithdrawn: ValueMoney?,
    // Размер списанного активного баланса
    val personalWithdrawn: ValueMoney?,
    // Общая списанная сумма
    val summaryWithdrawn: ValueMoney?,
    // Размер начисленного бесплатного баланса
    val bonusEnrolled: ValueMoney?,
    // Размер списаной задолженности
    val personalForgive: ValueMoney?,
    // Сумма страховки
    val insurance: ValueMoney?,
    // Стоимость активации
    val activation: ValueMoney?,
    // Стоимость поездки
    val rate: ValueMoney?,
    // Название тарифа
    val rateName: String?,
    // Уникальный идентификатор мобильного клиента
    val mobileClientId: String?,
    // Наличие подписки
    val hasSubscription: Boolean?,
    // Признак штрафа
    val isAmercement: Boolean?,
    // Список ошибок
    val errors: List<BaseResponse.Error> = listOf()
)
