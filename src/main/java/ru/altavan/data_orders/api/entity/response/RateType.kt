/*
 * Rate kinds that Gson reads from the JSON names in each SerializedName.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Gson maps an unknown name to null.
 */
enum class RateType {
	@SerializedName("Period") PERIOD,
	@SerializedName("Fixed") FIXED,
	@SerializedName("FixedHourly") FIXED_HOURLY,
	@SerializedName("Steps") STEPS,
}
