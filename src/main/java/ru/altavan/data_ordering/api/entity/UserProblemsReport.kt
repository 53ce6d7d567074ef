package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The body of POST api/v1/userproblems: the transport, the reasons chosen and where the user
 * stands. The position goes both as the location object and as flat coordinates.
 */
data class UserProblemsReport(
    @SerializedName("transportIdentifier")
    val transportIdentifier: String,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("reasonIds")
    val reasonIds: List<String>,
    @SerializedName("location")
    val location: Location,
    @SerializedName("locationLng")
    val locationLng: Double,
    @SerializedName("locationLat")
    val locationLat: Double,
    @SerializedName("photos")
    val photos: String,
    @SerializedName("audioComment")
    val audioComment: String,
)
