/*
 * Provides stateless helpers that return toggled copies of selected options, reasons and survey
 * comments, plus suspend calls that read feature flags, fetch the customer's lorsadex data and
 * submit survey reasons as a problem report. No selection state is held here; the caller keeps it
 * and passes it back in. The app-review check depends on a flag, the review component being
 * installed, the chosen rating and an empty websocket activity list.
 */
package app.ride.model

import android.app.Application
import app.result2.Result2
import app.ride.summary.RateConverter
import lorsadex.LorsadexRepository
import order.api.OrderApi
import review.ReviewAvailability
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.core_flagr.api.entity.AppReviewConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_ordering.api.entity.Location
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import websocket.WebsocketInteractor

class RentReviewInteractor(
    private val orderingRepository: OrderApi,
    private val websocketInteractor: WebsocketInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val lorsadexRepository: LorsadexRepository,
    private val appReviewConfigMapper: RateConverter,
    private val application: Application,
) {


    /**
     * Works on copies of the map and list, so the inputs stay unchanged; a missing key starts from
     * an empty list, so toggling x under A in an empty map gives {A: [x]}.
     */
    fun toggleOption(key: OverallRating, availableOptions: Map<OverallRating, List<AvailableOption>>, selectedOption: AvailableOption): Map<OverallRating, List<AvailableOption>> {
        val updatedList = availableOptions.toMutableMap()
        val options = availableOptions[key]?.toMutableList() ?: mutableListOf()

        if (options.contains(selectedOption)) {
            // remove drops only the first equal entry, so a duplicated option leaves one copy
            // behind.
            options.remove(selectedOption)
        } else {
            options.add(selectedOption)
        }
        updatedList[key] = options
        return updatedList
    }


    fun updateSurveyReasons(
        surveyCauseModel: SurveyCauseModel,
        reasons: List<SurveyCauseModel>
    ): List<SurveyCauseModel> {
        // Sets the comment on every reason sharing the given ratingId and leaves other reasons as
        // they are; nothing is added when no reason matches.
        return reasons.map { existing ->
            if (existing.ratingId == surveyCauseModel.ratingId) {
                existing.copy(comment = surveyCauseModel.comment)
            } else {
                existing
            }
        }
    }

    /**
     * Same add-or-remove toggle as toggleOption on a copied list: ["a"] with "a" gives [], and
     * with "b" gives ["a", "b"].
     */
    fun toggleReason(
        reasonsList: List<String>,
        newReason: String
    ): List<String> {
        val updatedList = reasonsList.toMutableList()
        if (updatedList.contains(newReason)) {
            updatedList.remove(newReason)
        } else {
            updatedList.add(newReason)
        }
        return updatedList
    }

    suspend fun loadCustomerLorsadex(): Result2<CustomerLorsadexResponse> {
        val res = lorsadexRepository.getMyCustomerLorsadex()
        if (res is Result2.Success) {
            return Result2.Success(res.data)
        }
        return res
    }

    fun getOptionsForRating(
        options: List<RentRating>,
        selectedOption: RentRating,
    ): List<AvailableOption> {
        // Matches on the overall rating's key only and takes the first match; no match gives an
        // empty list.
        val availableOptions = options
            .firstOrNull { it.vehicleOverallRating.key == selectedOption.vehicleOverallRating.key }
            ?.availableOptions
        // Converting to a set removes duplicate options while keeping their first-seen order.
        return availableOptions?.toSet()?.toList() ?: emptyList()
    }

    suspend fun isLorsadexEnabled(): Boolean {
        return flagrConfigRepository.getFlagrConfig(LorsadexConfig::class.java).isEnabled
    }


    suspend fun isRatingReviewEnabled(selectedRatingKey: OverallRating?,): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(AppReviewConfig::class.java)
        // Comparing with true makes a null flag count as disabled, and the check returns before
        // any rates are converted.
        if (config.isEnabled != true || !ReviewAvailability.isInstalled(application)) return false


        val rates = appReviewConfigMapper.convertRates(config.rates)
        val isSelectedRating = rates.contains(selectedRatingKey)

        // Also requires the current websocket activities state to hold no entries.
        return isSelectedRating && websocketInteractor.getActivitiesState().value.isEmpty()
    }


    suspend fun submitRentSurvey(
        transportNumber: String,
        orderId: String,
        reasons: List<SurveyCauseModel>,
        location: MapCoordinates
    ) {
        // Only each reason's ratingId is sent as a tag; reason comments are not part of the
        // report.
        val reasonTags = reasons.map { it.ratingId }
        orderingRepository.sendProblemReport(
            number = transportNumber,
            condition = "orderId=$orderId",
            reasonTags = reasonTags,
            location = Location(
                locationLng = location.longitude,
                locationLat = location.latitude,
            ),
            description = "",
            type = "",
        )
    }

    companion object

}
