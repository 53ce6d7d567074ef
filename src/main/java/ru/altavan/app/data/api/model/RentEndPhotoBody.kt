/*
 * Nests base64-encoded photos under their order IDs, so one body can carry photos for several
 * orders.
 */
package ru.altavan.app.data.api.model

data class RentEndPhotoBody(
    val orderPhotos: List<Item>
) {
    data class Item(
        val orderId: String,
        val photos: List<Photo>
    ) {
        /**
         * photoType falls back to "General" when only image data is given.
         */
        data class Photo(
            val imgDataBase64: String,
            val photoType: String = "General"
        )
    }
}
