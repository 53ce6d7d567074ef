package ru.altavan.data_profile.api.entity.response

import java.util.Date
import s8.c_2

data class ObdeRexResponse(
  @c_2("totalRidesCount")
  val totalRidesCount: Int?,

  @c_2("totalRidesDistanceKilometers")
  val totalRidesDistanceKilometers: Int?,

  @c_2("totalRidesDurationMinutes")
  val totalRidesDurationMinutes: Int?,

  @c_2("totalUniqueCitiesCount")
  val totalUniqueCitiesCount: Int?,

  @c_2("totalFeedbacksCount")
  val totalFeedbacksCount: Int?,

  @c_2("longestRideMinutes")
  val longestRideMinutes: Int?,

  @c_2("recordDayStatistics")
  val recordDayStatistics: RecordDay?,
) {

  data class RecordDay(
    @c_2("recordDayTotalRidesCount")
    val recordDayTotalRidesCount: Int?,

    @c_2("recordDayDate")
    val recordDayDate: Date?
  )

  /**
   * A null ride count and a zero ride count both count as empty. Other totals and the record day
   * are never checked, so they cannot make the results non-empty.
   */
  fun isEmpty(): Boolean {
    return this.totalRidesCount == null || this.totalRidesCount == 0
  }
}
