/*
 * Uploads one document photo as base64, tagged with its PhotoType.
 */
package ru.altavan.app.data.api.model

data class PassportPhotoRequestBody(
    val base64Image: String,
    val photoType: PhotoType
)
