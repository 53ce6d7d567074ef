/*
 * Wraps the list of activities together with a socket flag and a maximum activity count, each
 * possibly null.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

class ActivitiesResponse(
    @SerializedName("activities")
    val activities: List<ActivityResponse>?,

    @SerializedName("isSocket")
    val isSocket: Boolean?,

    @SerializedName("maxActivityCount")
    val maxActivityCount: Int?
)
