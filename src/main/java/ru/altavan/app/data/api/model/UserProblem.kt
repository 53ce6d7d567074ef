/*
 * Describes a reportable problem type and its reasons, read by Gson using the serialized field
 * names.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class UserProblem(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("description") val description: String,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("reasons") val reasons: List<UserProblemReason>
)
