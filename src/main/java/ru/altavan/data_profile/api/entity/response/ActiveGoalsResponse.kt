/*
 * Gson maps this response's JSON into a list of active goals, each with an id, end time, trip
 * target and completed count, an amount, and minimal deposit and minutes.
 */
package ru.altavan.data_profile.api.entity.response

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import com.google.gson.annotations.SerializedName

data class ActiveGoalsResponse(
    @field:SerializedName("entries") val entries: List<Goal>?
) {
    /**
     * Every field is nullable because Gson leaves absent JSON keys null and bypasses Kotlin's
     * non-null checks.
     */
    data class Goal(
        @field:SerializedName("id") val id: String?,
        @field:SerializedName("endDateTimeUtc") val endDateTimeUtc: Date?,
        @field:SerializedName("numberOfTrips") val numberOfTrips: Long?,
        @field:SerializedName("amount") val amount: Long?,
        @field:SerializedName("numberOfCompletedTrips") val numberOfCompletedTrips: Long?,
        @field:SerializedName("minimalDepositForGoal") val minimalDepositForGoal: ValueMoney?,
        @field:SerializedName("minimalMinutesForGoal") val minimalMinutesForGoal: Int?,
    )
}
