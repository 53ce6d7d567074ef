/*
 * Gson-mapped holder whose only field is read from the JSON key "polygon".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class Fog(
    @SerializedName("polygon")
    val polygon: ZoomEntity
)
