/*
 * Wraps the cause list read from the survey_nps JSON key, empty by default.
 */
package ru.altavan.app.data.api.model.survey

import com.google.gson.annotations.SerializedName

data class SurveyNpsCause(
    @SerializedName("survey_nps") val surveyNps: List<CauseItem> = emptyList(),
)
