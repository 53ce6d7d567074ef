package ru.altavan.data_profile.api.entity.response

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import s8.c_2

/**
 * entries is nullable, so a null list needs handling separately from an empty one.
 */
data class ActiveGoalsResponse(
    @field:c_2("entries") val entries: List<Goal>?
) {
    /**
     * Every goal field is nullable and needs checking before use.
     */
    data class Goal(
        @field:c_2("id") val id: String?,
        @field:c_2("endDateTimeUtc") val endDateTimeUtc: Date?,
        @field:c_2("numberOfTrips") val numberOfTrips: Long?,
        @field:c_2("amount") val amount: Long?,
        @field:c_2("numberOfCompletedTrips") val numberOfCompletedTrips: Long?,
        @field:c_2("minimalDepositForGoal") val minimalDepositForGoal: ValueMoney?,
        @field:c_2("minimalMinutesForGoal") val minimalMinutesForGoal: Int?,
    )
}
