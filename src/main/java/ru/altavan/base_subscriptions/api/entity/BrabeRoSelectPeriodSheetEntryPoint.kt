package ru.altavan.base_subscriptions.api.entity

import java.io.Serializable

/**
 * Тип экрана, из которого пришли на экран покупки подписки.
 */
sealed class BrabeRoSelectPeriodSheetEntryPoint : Serializable {
    data object Landing : BrabeRoSelectPeriodSheetEntryPoint()
    /**
     * Carries the freeze-period price and end date, either of which may be null.
     */
    data class SubscriptionManagement(
        val specialPriceForFreezePeriod: String?,
        val endFreezeDate: String?,
    ) : BrabeRoSelectPeriodSheetEntryPoint()
}
