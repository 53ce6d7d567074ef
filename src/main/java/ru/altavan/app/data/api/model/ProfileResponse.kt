/*
 * Gson model of a user profile. It holds contact and identity data, verification status, bonuses,
 * deposit, statistics, passport images and support or news links.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Surname and name have no defaults, so Kotlin gives the class no no-argument constructor. Gson
 * then skips the default values and leaves absent fields null, even for non-null types.
 */
data class ProfileResponse(
    val id: String = "",
    val surname: String?,
    val name: String?,
    val patronymic: String = "",
    val phoneNumber: String = "",
    val email: String? = null,
    val emailConfirmed: Boolean = false,
    val birthDateUtc: Date? = Date(),
    val relativePhotoUrl: String? = null,
    val registrationDate: String = "",
    val confirmEmailBonus: String = "",

    @SerializedName("statistics")
    val statisticsResponse: StatisticsResponse? = null,
    @SerializedName("status")
    val verificationStatus: VerificationStatus? = null,
    val bonuses: BonusesResponse? = null,
    val deposit: DepositResponse? = null,
    @SerializedName("isAgreeTermsOfUse")
    val isAgreeTermsOfUse: Boolean = false,
    @SerializedName("passportImages")
    val passportImages: List<PassportImageResponseModel> = emptyList(),
    val supportEmail: String? = null,
    val rssUrl: String? = null,
    val newsUrl: String? = null,
    val instagram: String? = null,
    val lastOrderZoneName: String? = null
)
