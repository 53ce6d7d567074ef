/*
 * Wraps the problem groups offered to the user as a nullable list.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class AvailableUserProblemsResponse(
    @SerializedName("problemGroups")
    val problemGroups: List<UserProblem>?
)
