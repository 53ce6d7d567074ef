/*
 * Carries one finish photo as Base64 text; its photo type may be null.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class VehicleFinishPhoto(
    @field:SerializedName("imgDataBase64") val imgDataBase64: String,
    @field:SerializedName("photoType") val photoType: VehiclePhotoType?
)
