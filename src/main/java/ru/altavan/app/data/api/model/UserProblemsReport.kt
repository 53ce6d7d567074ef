/*
 * Collects a user's problem report before sending: photos and reason ids are added to mutable
 * lists, while the other fields are reassigned.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class UserProblemsReport(
    @field:SerializedName("transportIdentifier") var transportNumber: String = "",
    @field:SerializedName("photos") val photos: MutableList<String> = ArrayList(),
    @field:SerializedName("comment") var comment: String = "",
    @field:SerializedName("reasonIds") val reasonIds: MutableList<String> = ArrayList(),
    @field:SerializedName("location") var location: MapCoordinates = MapCoordinates(),
    @field:SerializedName("audioComment") var audioComment: String? = null
)
