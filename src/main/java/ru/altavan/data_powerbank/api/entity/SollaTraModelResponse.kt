package ru.altavan.data_powerbank.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property in this response and its nested types is nullable, so callers must handle a null
 * models list and null fields instead of assuming the server sent them.
 */
data class SollaTraModelResponse(
    @JsonName("models")
    val models: List<SollaTraModel>?
) {
    /**
     * brandId and the nested brand are separate fields, and nothing here checks that they agree.
     */
    data class SollaTraModel(
        @JsonName("id")
        val id: String?,
        @JsonName("name")
        val name: String?,
        @JsonName("imgUrl")
        val imgUrl: String?,
        @JsonName("displayName")
        val displayName: String?,
        @JsonName("brandId")
        val brandId: String?,
        @JsonName("brand")
        val brand: SollaTraModelBrand?
    ) {
        data class SollaTraModelBrand(
            @JsonName("name")
            val name: String?,
            @JsonName("displayName")
            val displayName: String?,
            @JsonName("color")
            val color: String?,
            @JsonName("labelImageUrl")
            val labelImageUrl: String?,
            @JsonName("logoImageUrl")
            val logoImageUrl: String?,
            @JsonName("rentImageUrl")
            val rentImageUrl: String?,
            @JsonName("legalAgreementUrl")
            val legalAgreementUrl: String?,
            @JsonName("pin")
            val pin: SollaTraModelPin?
        ) {
            /**
             * All four pin image URLs are optional, so code choosing one must handle any of them
             * being null.
             */
            data class SollaTraModelPin(
                @JsonName("dotImageUrl")
                val dotImageUrl: String?,
                @JsonName("smallImageUrl")
                val smallImageUrl: String?,
                @JsonName("largeImageUrl")
                val largeImageUrl: String?,
                @JsonName("selectedImageUrl")
                val selectedImageUrl: String?
            )
        }
    }
}
