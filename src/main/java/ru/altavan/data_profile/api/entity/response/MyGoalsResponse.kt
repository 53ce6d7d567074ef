package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

/**
 * Both the entries list and every Goal field are nullable, so callers must handle a null list as
 * well as null fields.
 */
data class MyGoalsResponse(@c_2("entries") val entries: List<Goal>?) {
    data class Goal(

        @c_2("id")
        val id: String?,
        @c_2("endDateTimeUtc")
        val endDateTimeUtc: Date?,
        @c_2("numberOfTrips")
        val numberOfTrips: Long?,
        @c_2("amount")
        val amount: Long?,
        @c_2("numberOfCompletedTrips")
        val numberOfCompletedTrips: Long?,
        @c_2("minimalDepositForGoal")
        val minimalDepositForGoal: ValueMoney?,
        @c_2("minimalMinutesForGoal")
        val minimalMinutesForGoal: Int?,
    )
}
