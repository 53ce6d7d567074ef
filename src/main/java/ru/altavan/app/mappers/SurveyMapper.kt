/*
 * Builds the survey screen models: a cost breakdown from payment info, starting states for the NPS
 * and happiness estimates, and the causes to offer for a chosen rating. The cause lists keep only
 * items whose transport list contains the given transport type and whose ratings contain the
 * selected rating. Each kept item is mapped as unselected, with its text picked by the device
 * language. The two cause methods differ only in which list of the response they read.
 */
package ru.altavan.app.mappers

import java.util.Locale
import ru.altavan.app.data.api.model.paymentInfo.PaymentInfoResponse
import ru.altavan.app.data.api.model.survey.CauseItem
import ru.altavan.app.data.api.model.survey.SurveyHappinessCause
import ru.altavan.app.data.api.model.survey.SurveyNpsCause
import ru.altavan.app.ui.main.survey.model.HappinessEstimateModel
import ru.altavan.app.ui.main.survey.model.NpsEstimateModel
import ru.altavan.app.ui.main.survey.model.NpsEstimateRatingModel
import ru.altavan.app.ui.main.survey.model.NpsEstimateTextModel
import ru.altavan.app.ui.main.survey.model.SurveyCauseModel
import ru.altavan.app.ui.main.survey.model.SurveyCostModel

class SurveyMapper {

    /**
     * Each missing amount becomes an empty string, not a formatted zero.
     */
    fun getSurveyCostModel(paymentInfoResponse: PaymentInfoResponse) =
        SurveyCostModel(
            bonusCost = paymentInfoResponse.bonusWithdrawn?.getValueFormatted() ?: "",
            cardCost = paymentInfoResponse.personalWithdrawn?.getValueFormatted() ?: "",
            totalCost = paymentInfoResponse.summaryWithdrawn?.getValueFormatted() ?: ""
        )

    fun getNpsEstimateModel() = NpsEstimateModel(getMapEstimateRatingModels())

    fun getMapEstimateTextModel() = NpsEstimateTextModel(1)

    fun getHappinessRateModel() = HappinessEstimateModel(-1)

    /**
     * Yields ten ratings labelled "1" to "10" in ascending order, with both flags false.
     */
    private fun getMapEstimateRatingModels(): List<NpsEstimateRatingModel> {
        val models = mutableListOf<NpsEstimateRatingModel>()
        for (i in 1..10) {
            models.add(NpsEstimateRatingModel(i.toString(), false, false))
        }
        return models
    }

    fun mapNpsCauses(
        causes: SurveyNpsCause,
        transportType: String,
        selectedRating: Int
    ): List<SurveyCauseModel> = causes.surveyNps
        .filter { it.transport.contains(transportType) && it.ratings.contains(selectedRating) }
        .map { SurveyCauseModel(it.ratingId, it.getCause(), it.needComment, false) }

    fun mapHappinessCauses(
        causes: SurveyHappinessCause,
        transportType: String,
        selectedRating: Int
    ): List<SurveyCauseModel> = causes.surveyHappiness
        .filter { it.transport.contains(transportType) && it.ratings.contains(selectedRating) }
        .map { SurveyCauseModel(it.ratingId, it.getCause(), it.needComment, false) }


    /**
     * The default locale is read on every call. Languages other than Ukrainian, Russian and Kazakh
     * fall back to the English text.
     */
    private fun CauseItem.getCause(): String = when (Locale.getDefault().language) {
        "uk" -> textUa
        "ru" -> textRu
        "kk" -> textKz
        else -> textEn
    }

}
