/*
 * Fetches season statistics from the profile repository and turns them into an ordered list of
 * result pages. A repository error is returned unchanged. On success, an empty response yields
 * only Splash, Zero and Promo. Otherwise the list starts with Splash and Welcome, adds one page
 * for each statistic whose value is above zero in a fixed order, and ends with Promo.
 */
package obderex

import app.result2.Result2
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ObdeRexResponse
import ru.altavan.feature_season_results.impl.entity.SeasonResultPage

internal class SeasonResultPagesLoader(
    private val profileRepository: ProfileRepository
) {

    suspend fun loadPages(): Result2<List<SeasonResultPage>> {
        // An Error is passed through as-is, without building any pages.
        return when(val result = profileRepository.getObdeRex()) {
            is Result2.Success -> {
                val obdeRexResponse: ObdeRexResponse = result.data

                val pages = buildList<SeasonResultPage> {
                    if (!obdeRexResponse.isEmpty()) {
                        add(SeasonResultPage.Splash)
                        add(SeasonResultPage.Welcome)
                        // Each nullable statistic is read as 0 when missing, so a null, zero or
                        // negative value drops its page rather than failing.
                        val totalRidesCount = obdeRexResponse.totalRidesCount ?: 0
                        if (totalRidesCount > 0) {
                            add(SeasonResultPage.TotalRideCount(totalRidesCount))
                        }
                        val kilometers = obdeRexResponse.totalRidesDistanceKilometers ?: 0
                        if (kilometers > 0) {
                            add(SeasonResultPage.TotalDistance(obdeRexResponse.totalRidesDistanceKilometers ?: 0))
                        }
                        val minutes = obdeRexResponse.totalRidesDurationMinutes ?: 0
                        // Example: 135 minutes gives TotalTime(hours = 2, minutes = 15); 45
                        // minutes gives hours = 0, minutes = 45.
                        if (minutes > 0) {
                            add(
                                SeasonResultPage.TotalTime(
                                    hours = minutes.toHours(),
                                    minutes = minutes.minutesRemainder()
                                )
                            )
                        }
                        val longestRideMinutes = obdeRexResponse.longestRideMinutes ?: 0
                        if (longestRideMinutes > 0) {
                            add(SeasonResultPage.LongestRide(obdeRexResponse.longestRideMinutes ?: 0))
                        }
                        // A record day page needs both a date and a positive ride count; a missing
                        // recordDayStatistics leaves both absent and skips the page.
                        val recordDayDate = obdeRexResponse.recordDayStatistics?.recordDayDate
                        val recordDayTotalRidesCount = obdeRexResponse.recordDayStatistics?.recordDayTotalRidesCount ?: 0

                        if (recordDayDate != null && recordDayTotalRidesCount > 0) {
                            add(SeasonResultPage.RecordDay(recordDayTotalRidesCount, recordDayDate))
                        }

                        val totalUniqueCitiesCount = obdeRexResponse.totalUniqueCitiesCount ?: 0
                        if (totalUniqueCitiesCount > 0) {
                            add(SeasonResultPage.Cities(obdeRexResponse.totalUniqueCitiesCount ?: 0))
                        }
                        val totalFeedbacksCount = obdeRexResponse.totalFeedbacksCount ?: 0
                        if (totalFeedbacksCount > 0) {
                            add(SeasonResultPage.Feedbacks(totalFeedbacksCount))
                        }

                        // Promo closes the list in both branches, after whichever statistic pages
                        // made it in.
                        add(SeasonResultPage.Promo)
                    } else {
                        add(SeasonResultPage.Splash)
                        add(SeasonResultPage.Zero)
                        add(SeasonResultPage.Promo)
                    }
                }

                Result2.Success(
                    data = pages
                )
            }
            is Result2.Error -> result
        }
    }

    /**
     * Integer division truncates; callers pass only positive minutes, so no negative rounding
     * arises.
     */
    private fun Int.toHours() = this / 60

    /**
     * Remainder after whole hours, always 0 to 59 for the positive input used here.
     */
    private fun Int.minutesRemainder() = this % 60
}
