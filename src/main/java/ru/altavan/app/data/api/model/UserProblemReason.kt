package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/** One reason of a problem group that the rider can pick. */
data class UserProblemReason(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("description") val description: String
)
