/*
 * Holds ride statistics that Gson deserializes, matching each JSON key through SerializedName.
 * Every field is nullable because a key missing from the JSON leaves its field null. Only the ride
 * count decides emptiness.
 */
package ru.altavan.data_profile.api.entity.response

import java.util.Date
import com.google.gson.annotations.SerializedName

data class ObdeRexResponse(
  @SerializedName("totalRidesCount")
  val totalRidesCount: Int?,

  @SerializedName("totalRidesDistanceKilometers")
  val totalRidesDistanceKilometers: Int?,

  @SerializedName("totalRidesDurationMinutes")
  val totalRidesDurationMinutes: Int?,

  @SerializedName("totalUniqueCitiesCount")
  val totalUniqueCitiesCount: Int?,

  @SerializedName("totalFeedbacksCount")
  val totalFeedbacksCount: Int?,

  @SerializedName("longestRideMinutes")
  val longestRideMinutes: Int?,

  @SerializedName("recordDayStatistics")
  val recordDayStatistics: RecordDay?,
) {

  data class RecordDay(
    @SerializedName("recordDayTotalRidesCount")
    val recordDayTotalRidesCount: Int?,

    @SerializedName("recordDayDate")
    val recordDayDate: Date?
  )

  fun isEmpty(): Boolean {
    /**
     * A null or 0 ride count makes the response empty even when, say, totalRidesDistanceKilometers
     * is 120.
     */
    return this.totalRidesCount == null || this.totalRidesCount == 0
  }
}
