/*
 * Gson-mapped goals list response: an optional list of goals, each with trip counts, an amount, an
 * end time and minimum deposit and minutes requirements.
 */
package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * entries stays null, not empty, when the JSON omits the key, so callers must handle both cases.
 */
data class MyGoalsResponse(@SerializedName("entries") val entries: List<Goal>?) {
    data class Goal(

        @SerializedName("id")
        val id: String?,
        @SerializedName("endDateTimeUtc")
        val endDateTimeUtc: Date?,
        @SerializedName("numberOfTrips")
        val numberOfTrips: Long?,
        @SerializedName("amount")
        val amount: Long?,
        @SerializedName("numberOfCompletedTrips")
        val numberOfCompletedTrips: Long?,
        @SerializedName("minimalDepositForGoal")
        val minimalDepositForGoal: ValueMoney?,
        @SerializedName("minimalMinutesForGoal")
        val minimalMinutesForGoal: Int?,
    )
}
