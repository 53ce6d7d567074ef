/*
 * Holds the single string that Gson maps from the survey_type JSON key.
 */
package ru.altavan.app.data.api.model.survey

import com.google.gson.annotations.SerializedName

data class SurveyTypeFlag(
    @SerializedName("survey_type") val surveyType: String,
)
