package api.entity.response

import s8.c_2

/**
 * Every field is nullable, so callers must handle missing entries, errors, flags and minute totals
 * instead of assuming defaults.
 */
data class LorroDorMyResponse(
    @c_2("entries")
    val entries: List<MyTariffPackages>?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?,
    @c_2("sumOfAvailableMinutes")
    val sumOfAvailableMinutes: Int?
) {
    /**
     * Each key holds a list of messages, so one key can report several.
     */
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )

    /**
     * availableCities is read from the key "availableCityIds". endPeriodUtc is kept as an unparsed
     * string.
     */
    data class MyTariffPackages(
        @c_2("id")
        val id: String?,
        @c_2("minutePassId")
        val minutePassId: String?,
        @c_2("availableCityIds")
        val availableCities: List<String>?,
        @c_2("endPeriodUtc")
        val endPeriodUtc: String?,
        @c_2("isAvailableInCurrentCity")
        val isAvailableInCurrentCity: Boolean?,
        @c_2("isAvailableMultipleOrder")
        val isAvailableMultipleOrder: Boolean?,
        @c_2("totalMinutes")
        val totalMinutes: Int?,
        @c_2("remainingMinutes")
        val remainingMinutes: Int?,
        @c_2("isFree")
        val isFree: Boolean?
    )
}
