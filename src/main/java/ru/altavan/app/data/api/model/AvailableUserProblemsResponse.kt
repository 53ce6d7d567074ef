/*
 * Gson reads the problemGroups JSON array into a list of UserProblem entries.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class AvailableUserProblemsResponse(
    @SerializedName("problemGroups") val problemGroups : List<UserProblem>
)
