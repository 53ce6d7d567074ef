/*
 * Element of the UserProblem reasons list, filled by Gson from the named JSON keys into nullable
 * fields.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class UserProblemReason(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?
)
