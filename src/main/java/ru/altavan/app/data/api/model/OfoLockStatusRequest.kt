/*
 * Gson request reporting a lock's closed state and position, keyed by identifier and version.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * The var fields start as null lockStatus and -1.0 coordinates, and callers may set them after
 * construction.
 */
data class OfoLockStatusRequest(
    @SerializedName("version")
    val version: Int = 1,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("lockStatus")
    var isLockClosed: Boolean? = null,
    @SerializedName("locationLat")
    var locationLat: Double = -1.0,
    @SerializedName("locationLng")
    var locationLng: Double = -1.0
)
