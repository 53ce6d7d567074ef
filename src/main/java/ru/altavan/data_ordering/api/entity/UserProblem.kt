/*
 * Gson maps the named JSON keys onto nullable fields, turning the reasons array into
 * UserProblemReason objects.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class UserProblem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("reasons")
    val reasons: List<UserProblemReason>?
)
