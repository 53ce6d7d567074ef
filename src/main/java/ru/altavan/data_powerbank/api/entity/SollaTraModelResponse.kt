/*
 * Describes a JSON models response for Gson: a list of models, each with a brand, each brand with
 * pin image URLs. Every property is nullable, so any missing key arrives as null and callers must
 * check before use.
 */
package ru.altavan.data_powerbank.api.entity

import com.google.gson.annotations.SerializedName

/**
 * models is null, not empty, when the JSON has no "models" key.
 */
data class SollaTraModelResponse(
    @SerializedName("models")
    val models: List<SollaTraModel>?
) {
    data class SollaTraModel(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("imgUrl")
        val imgUrl: String?,
        @SerializedName("displayName")
        val displayName: String?,
        @SerializedName("brandId")
        val brandId: String?,
        @SerializedName("brand")
        val brand: SollaTraModelBrand?
    ) {
        /**
         * Both color and every URL stay as raw strings from the JSON.
         */
        data class SollaTraModelBrand(
            @SerializedName("name")
            val name: String?,
            @SerializedName("displayName")
            val displayName: String?,
            @SerializedName("color")
            val color: String?,
            @SerializedName("labelImageUrl")
            val labelImageUrl: String?,
            @SerializedName("logoImageUrl")
            val logoImageUrl: String?,
            @SerializedName("rentImageUrl")
            val rentImageUrl: String?,
            @SerializedName("legalAgreementUrl")
            val legalAgreementUrl: String?,
            @SerializedName("pin")
            val pin: SollaTraModelPin?
        ) {
            /**
             * None of these image URLs are parsed or checked here.
             */
            data class SollaTraModelPin(
                @SerializedName("dotImageUrl")
                val dotImageUrl: String?,
                @SerializedName("smallImageUrl")
                val smallImageUrl: String?,
                @SerializedName("largeImageUrl")
                val largeImageUrl: String?,
                @SerializedName("selectedImageUrl")
                val selectedImageUrl: String?
            )
        }
    }
}
