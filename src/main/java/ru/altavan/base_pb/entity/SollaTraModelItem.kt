/*
 * Describes a model record that carries its brand, and the brand carries its pin images, so one
 * object holds all three levels; every field is nullable.
 */
package ru.altavan.base_pb.entity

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
        val pin: SollaTraModelPin?,
    ) {
        data class SollaTraModelPin(
            val dotImageUrl: String?,
            val smallImageUrl: String?,
            val largeImageUrl: String?,
            val selectedImageUrl: String?,
        )
    }
}
