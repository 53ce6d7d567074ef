/*
 * Holds a model record with its brand, and the brand with its pin images, as nested data classes.
 * Every field is nullable, so callers must handle any missing value.
 */
package app.station2

data class SollaTraModelItem(
    val modelId: String?,
    val name: String?,
    val imgUrl: String?,
    val displayName: String?,
    val brandId: String?,
    val brand: SollaTraModelBrand?,
) {
    data class SollaTraModelBrand(
        val name: String?,
        val displayName: String?,
        val color: Long?,
        val labelImageUrl: String?,
        val logoImageUrl: String?,
        val rentImageUrl: String?,
        val legalAgreementUrl: String?,
        val pin: SollaTraModelPin?
    ) {
        /**
         * Holds four image URLs for a pin, and any of them may be absent.
         */
        data class SollaTraModelPin(
            val dotImageUrl: String?,
            val smallImageUrl: String?,
            val largeImageUrl: String?,
            val selectedImageUrl: String?
        )
    }
}
