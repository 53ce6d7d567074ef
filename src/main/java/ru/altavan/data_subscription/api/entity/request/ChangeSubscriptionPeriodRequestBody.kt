package ru.altavan.data_subscription.api.entity.request

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.DurationPeriod

/**
 * Запрос на смену периода подписки
 *
 * [subscriptionId] - id подписки
 * [period] - период подписки
 */
data class ChangeSubscriptionPeriodRequestBody(
    @SerializedName("subscriptionId")
    val subscriptionId: String?,
    @SerializedName("durationPeriod")
    val period: DurationPeriod?,
)
