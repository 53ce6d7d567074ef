/*
 * Turns feature-config JSON values into survey settings and sends survey answers through the
 * gateway. Each reader swallows parse errors: the survey type falls back to happiness, and the
 * cause lists fall back to null.
 */
package ru.altavan.app.data.interactor

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.altavan.app.data.api.model.survey.HappinessRequestBody
import ru.altavan.app.data.api.model.survey.SurveyHappinessCause
import ru.altavan.app.data.api.model.survey.SurveyNpsCause
import ru.altavan.app.data.api.model.survey.SurveyTypeFlag
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.domain.feature_toggle.ConfigInteractor

class SurveyInteractor constructor(
    private val service: GatewayService,
    private val gson: Gson,
    private val flaggerConfigInteractor: ConfigInteractor,
) {

    companion object {
        const val TYPE_HAPPINESS = "happiness"
        const val TYPE_NPS = "nps"
    }

    /**
     * Returns true only when the flag parses and its type equals TYPE_NPS. A missing flag, bad
     * JSON, a null parse result (its property access throws and is caught) or any other type
     * leaves the happiness default in place and yields false.
     */
    fun getSurveyType(): Boolean {
        val flag = flaggerConfigInteractor.getFeatureData("survey_type")
        var npsType: String? = TYPE_HAPPINESS
        try {
            npsType = gson.fromJson(flag, SurveyTypeFlag::class.java).surveyType
        } catch (ignored: Exception) {
        }
        return npsType == TYPE_NPS
    }

    fun getHappinessCauses(): SurveyHappinessCause? {
        val flag = flaggerConfigInteractor.getFeatureData("survey_happiness")
        return try {
            // A null flag makes Gson return null, so this yields null without throwing.
            gson.fromJson(flag, SurveyHappinessCause::class.java)
        } catch (ignored: Exception) {
            null
        }
    }

    fun getNpsCauses(): SurveyNpsCause? {
        val flag = flaggerConfigInteractor.getFeatureData("survey_nps")
        return try {
            gson.fromJson(flag, SurveyNpsCause::class.java)
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Here true means the happiness type. getSurveyType returns true for nps, so passing its
     * result straight in would send the opposite type.
     */
    suspend fun sendCauses(
        orderId: String,
        rating: Int,
        ratingIds: List<String>,
        comments: List<String>,
        happiness: Boolean,
    ): Unit = withContext(Dispatchers.IO) {
        service.sendHappinessCauses(
            HappinessRequestBody(
                typeRating = if (happiness) TYPE_HAPPINESS else TYPE_NPS,
                orderId = orderId,
                rating = rating,
                ratingIds = ratingIds,
                comments = comments
            )
        )
    }
}
