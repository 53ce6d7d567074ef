/*
 * Describes the JSON shape of a user profile so that Gson can build it. The outer data class holds
 * the top-level fields, and its nested classes and enums model the statistics, verification,
 * passport image, notification, rating and verification-source sub-objects. Gson links each JSON
 * key to a property through SerializedName, so several properties can carry names that differ from
 * their keys, such as surname to lastName or scooterNotification to rideNotification. Every
 * property is nullable, so a missing key yields null instead of a parse failure.
 */
package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * This class has no no-argument constructor, so Gson does not run it, and Kotlin defaults such as
 * isAgreeTermsOfUse = false apply only when the object is built in Kotlin code. A JSON body that
 * lacks that key leaves the field null. The photo property has no annotation, so Gson matches it
 * by its own name.
 */
data class ProfileResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("surname") val lastName: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("patronymic") val patronymic: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("cpf") val cpf: String?,
    @SerializedName("rut") val rut: String?,
    @SerializedName("emailConfirmed") val emailConfirmed: Boolean?,
    @SerializedName("birthDateUtc") val birthDateUtc: Date?,
    @SerializedName("relativePhotoUrl") val relativePhotoUrl: String?,
    @SerializedName("registrationDate") val registrationDate: String?,
    @SerializedName("confirmEmailBonus") val confirmEmailBonus: String?,
    @SerializedName("statistics") val statisticsResponse: StatisticsResponse?,
    @SerializedName("status") val verificationStatus: VerificationStatusResponse?,
    @SerializedName("bonuses") val bonuses: ValueMoney?,
    @SerializedName("deposit") val deposit: ValueMoney?,
    @SerializedName("isAgreeTermsOfUse") val isAgreeTermsOfUse: Boolean? = false,
    @SerializedName("passportImages") val passportImages: List<PassportImageResponse>?,
    @SerializedName("supportEmail") val supportEmail: String?,
    @SerializedName("rssUrl") val rssUrl: String?,
    @SerializedName("newsUrl") val newsUrl: String?,
    @SerializedName("instagram") val instagram: String?,
    @SerializedName("lastOrderZoneName") val lastOrderZoneName: String?,
    @SerializedName("notification") val notification: NotificationResponse?,
    @SerializedName("marketingNotification") val promotionNotification: Boolean?,
    @SerializedName("verifiedBy") val verifiedBy: List<VerificationUnit>?,
    @SerializedName("scooterNotification") val rideNotification: Boolean?,
    @SerializedName("cyviRioStatus") val cyviRioStatus: CyviRioStatus?,
    @SerializedName("cyviRioStatusDerivedFrom") val cyviRioStatusDerivedFrom: String?,
    @SerializedName("cyviRioTripsRemained") val cyviRioTripsRemained: Int?,
    @SerializedName("cyviRioTripsLimit") val cyviRioTripsLimit: Int?,
    @SerializedName("userRating") val userRating: UserRatingResponse?,
    @SerializedName("biometricKzStatus") val biometricStatus: String?,
    @SerializedName("eMongoliaStatus") val emongoliaStatus: String?,
    /** The photo's full URL, built from relativePhotoUrl by ProfilePhotoLoader. */
    val photo: String? = null,
) {
    // Trip totals as sent by the server. elapsedSeconds arrives as a Double, so code that needs
    // whole seconds has to round or truncate it.
    data class StatisticsResponse(
        @SerializedName("distance") val distance: Double?,
        @SerializedName("kcal") val kcal: Double?,
        @SerializedName("elapsedSeconds") val elapsedSeconds: Double?,
        @SerializedName("tripCount") val tripCount: Int?,
    )

    // Gson picks a constant by matching the status string against each SerializedName. A string
    // with no matching name is read as null, the same as a missing key.
    enum class VerificationStatusResponse {
        @SerializedName("DataWaiting") DataWaiting,
        @SerializedName("Approved") Approved,
        @SerializedName("NotApproved") NotApproved,
        @SerializedName("InProcess") InProcess,
        @SerializedName("New") New,
    }

    // One identity-document image. The type field tells whether it is one of the two scans or the
    // selfie, and path is kept exactly as received.
    data class PassportImageResponse(
        @SerializedName("path") val path: String?,
        @SerializedName("type") val type: PassportImageTypeResponse?,
        @SerializedName("isGood") val isGood: Boolean?,
    ) {
        enum class PassportImageTypeResponse {
            @SerializedName("PassportScan1") PassportScan1,
            @SerializedName("PassportScan2") PassportScan2,
            @SerializedName("Selfie") Selfie,
        }
    }

    // A pending action for the user. It has an id and an actionType, and either can be null.
    data class NotificationResponse(
        @SerializedName("id") val id: String?,
        @SerializedName("actionType") val actionType: ActionType?,
    )

    // NotificationResponse uses this enum. Gson reads an unknown action string as null, so code
    // that switches on it needs a branch for null.
    enum class ActionType {
        @SerializedName("AddCard") AddCard,
        @SerializedName("SubscriptionFreeze") SubscriptionFreeze,
        @SerializedName("SubscriptionUnfreeze") SubscriptionUnfreeze,
    }

    // Unlike the other enums, these constants carry no SerializedName annotation, so renaming one changes the
    // only name it has.
    enum class CyviRioStatus { NoLinkRequired, LinkRequired, OK, VerificationRequired, Restricted, AgeRestricted, Syncing }

    // Rating grade held as display data. gradeColor stays a raw string and nothing is parsed here,
    // so a malformed color reaches the caller unchanged.
    data class UserRatingResponse(
        @SerializedName("value") val value: Double?,
        @SerializedName("gradeTitle") val gradeTitle: String?,
        @SerializedName("gradeDescription") val gradeDescription: String?,
        @SerializedName("gradeColor") val gradeColor: String?,
    )
    // One entry of the verifiedBy list. All four fields are plain strings, so the code that reads
    // them decides what origin and source mean.
    data class VerificationUnit(
        @SerializedName("origin") val origin: String?,
        @SerializedName("source") val source: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("icon") val icon: String?,
    )
}
