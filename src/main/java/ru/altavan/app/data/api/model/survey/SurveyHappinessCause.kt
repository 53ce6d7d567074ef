/*
 * Wraps the cause list read from the survey_happiness JSON key, empty by default.
 */
package ru.altavan.app.data.api.model.survey

import com.google.gson.annotations.SerializedName

data class SurveyHappinessCause(
    @SerializedName("survey_happiness") val surveyHappiness: List<CauseItem> = emptyList(),
)
