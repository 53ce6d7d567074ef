package ru.altavan.data_transport.api.entity

import java.util.Locale
import s8.c_2

data class VehicleModel(
    @field:c_2("id") val id: String,
    @field:c_2("name") val name: String?,
    @field:c_2("bikeType") val type: Type?,
    @field:c_2("clientImgUrl") val clientImgUrl: String? = null,
    @field:c_2("jetClientImgUrl") val jetClientImgUrl: String? = null,
    @field:c_2("displayName") val displayName: DisplayName?,
) {

    enum class Type {
        @c_2("FreeFloat") Bike,
        @c_2("Scooter") Scooter,
        @c_2("SnowScooter") SnowScooter,
        @c_2("EBike") EBike,
        @c_2("NA") NA,
    }

    data class DisplayName(
        @field:c_2("description") val description: String?,
        @field:c_2("translation") val translation: List<Translation>?,
    ) {
        data class Translation(
            @field:c_2("language") val language: String?,
            @field:c_2("description") val description: String?,
        )

        /**
         * Returns the translation for the default locale's language, with the language code
         * removed from it, or an empty string if there is none.
         */
        fun getDisplayName(): String {
            val currentLanguage = Locale.getDefault().language
            /**
             * Matching is exact and case-sensitive against the locale's code, such as "ru". If
             * several entries share the language, the first one wins.
             */
            val translation = translation?.find { it.language == currentLanguage } ?: return ""
            val displayName = translation.description ?: return ""

            /**
             * Every occurrence of the code is removed and nothing is trimmed, so with "en" the
             * text "en Scooter" becomes " Scooter".
             */
            return displayName.replace(currentLanguage, "")
        }
    }
}
