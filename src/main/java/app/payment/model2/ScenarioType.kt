package app.payment.model2

import kotlin.jvm.JvmStatic

/**
 * Описывает типы сценариев платежа.
 * @property type - словом
 * */
enum class ScenarioType(val type: String) {
    /**Стандартный сценарий.
     * Совмещение списания денег и регистрации способа оплаты.
     * */
    PAYMENT("payment"),

    /** Токенизация способа оплаты. */
    PAYMENT_TOKEN_CREATE("paymentTokenCreate"),

    /**
     * Сценарий регистрации подписки.
     * */
    SUBSCRIPTION_CREATE("subscriptionCreate"),

    /** Сценарий обновления платежного средства.
     * */
    SUBSCRIPTION_PAYMENT_TOOL_UPDATE("subscriptionPaymentToolUpdate"),

    /** Сценарий отложенной регистрации подписки. */
    SUBSCRIPTION_CREATE_DELAYED("subscriptionCreateDelayed"),

    /** Сценарий восстановления подписки. */
    SUBSCRIPTION_RECOVERY("subscriptionRecovery"),

    /** Сценарий токенизации банковской карты */
    CARD_TOKEN_CREATE("cardTokenCreate"),

    /** Сценарий пополнения кошелька */
    REFILL("only manual setup"),

    /** Сценарий пополнения кошелька (Lewis)*/
    REFILL_LEWIS("only manual setup"),

    /** Сценарий регистрации и привязки карты */
    CARD_REGISTER("only manual setup"),

    /** Сценарий для мини-виджета */
    MINI_WIDGET("only manual setup"),

    UNKNOWN("");

    companion object {
        /**
         * Lets Java callers write ScenarioType.fromScenarioType without going through Companion.
         */
        @JvmStatic
        fun fromScenarioType(scenarioType: String?): ScenarioType = if (scenarioType == "preAuthPayment") {
            PAYMENT
        } else
            ScenarioType.entries.find { it.type == scenarioType} ?: UNKNOWN

    }
}
