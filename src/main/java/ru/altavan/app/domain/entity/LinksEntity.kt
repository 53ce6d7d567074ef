/*
 * Maps five snake_case JSON keys to URL properties. Every parameter defaults to an empty string,
 * so Kotlin also gives the class a no-argument constructor.
 */
package ru.altavan.app.domain.entity

import com.google.gson.annotations.SerializedName

data class LinksEntity(
    @SerializedName("legal_screen_url")
    val legalUrl: String = "",
    @SerializedName("auth_privacy_url")
    val privacyUrl: String = "",
    @SerializedName("auth_eula_url")
    val eulaUrl: String = "",
    @SerializedName("rules_url")
    val rulesUrl: String = "",
    @SerializedName("insurance_url")
    val insuranceUrl: String = ""
)
