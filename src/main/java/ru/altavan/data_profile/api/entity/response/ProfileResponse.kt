package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

/**
 * Every field is nullable, so callers must handle null for each one. The isAgreeTermsOfUse default
 * of false applies only when the constructor is called without that argument; an explicit null
 * stays null. Several property names differ from their annotation strings (lastName and "surname",
 * verificationStatus and "status", rideNotification and "scooterNotification", biometricStatus and
 * "biometricKzStatus"), so a property can be renamed while its string stays unchanged.
 */
data class ProfileResponse(
    @c_2("id") val id: String?,
    @c_2("surname") val lastName: String?,
    @c_2("name") val name: String?,
    @c_2("patronymic") val patronymic: String?,
    @c_2("phoneNumber") val phoneNumber: String?,
    @c_2("email") val email: String?,
    @c_2("cpf") val cpf: String?,
    @c_2("rut") val rut: String?,
    @c_2("emailConfirmed") val emailConfirmed: Boolean?,
    @c_2("birthDateUtc") val birthDateUtc: Date?,
    @c_2("relativePhotoUrl") val relativePhotoUrl: String?,
    @c_2("registrationDate") val registrationDate: String?,
    @c_2("confirmEmailBonus") val confirmEmailBonus: String?,
    @c_2("statistics") val statisticsResponse: StatisticsResponse?,
    @c_2("status") val verificationStatus: VerificationStatusResponse?,
    @c_2("bonuses") val bonuses: ValueMoney?,
    @c_2("deposit") val deposit: ValueMoney?,
    @c_2("isAgreeTermsOfUse") val isAgreeTermsOfUse: Boolean? = false,
    @c_2("passportImages") val passportImages: List<PassportImageResponse>?,
    @c_2("supportEmail") val supportEmail: String?,
    @c_2("rssUrl") val rssUrl: String?,
    @c_2("newsUrl") val newsUrl: String?,
    @c_2("instagram") val instagram: String?,
    @c_2("lastOrderZoneName") val lastOrderZoneName: String?,
    @c_2("notification") val notification: NotificationResponse?,
    @c_2("marketingNotification") val promotionNotification: Boolean?,
    @c_2("verifiedBy") val verifiedBy: List<VerificationUnit>?,
    @c_2("scooterNotification") val rideNotification: Boolean?,
    @c_2("cyviRioStatus") val cyviRioStatus: CyviRioStatus?,
    @c_2("cyviRioStatusDerivedFrom") val cyviRioStatusDerivedFrom: String?,
    @c_2("cyviRioTripsRemained") val cyviRioTripsRemained: Int?,
    @c_2("cyviRioTripsLimit") val cyviRioTripsLimit: Int?,
    @c_2("userRating") val userRating: UserRatingResponse?,
    @c_2("biometricKzStatus") val biometricStatus: String?,
    @c_2("eMongoliaStatus") val emongoliaStatus: String?,
) {
    // tripCount is a whole number, while the other totals are Double and may be fractional.
    data class StatisticsResponse(
        @c_2("distance") val distance: Double?,
        @c_2("kcal") val kcal: Double?,
        @c_2("elapsedSeconds") val elapsedSeconds: Double?,
        @c_2("tripCount") val tripCount: Int?,
    )

    // Each annotation string equals its constant's name, so a renamed constant must keep its old
    // string.
    enum class VerificationStatusResponse {
        @c_2("DataWaiting") DataWaiting,
        @c_2("Approved") Approved,
        @c_2("NotApproved") NotApproved,
        @c_2("InProcess") InProcess,
        @c_2("New") New,
    }

    data class PassportImageResponse(
        @c_2("path") val path: String?,
        @c_2("type") val type: PassportImageTypeResponse?,
        @c_2("isGood") val isGood: Boolean?,
    ) {
        enum class PassportImageTypeResponse {
            @c_2("PassportScan1") PassportScan1,
            @c_2("PassportScan2") PassportScan2,
            @c_2("Selfie") Selfie,
        }
    }

    data class NotificationResponse(
        @c_2("id") val id: String?,
        @c_2("actionType") val actionType: ActionType?,
    )

    enum class ActionType {
        @c_2("AddCard") AddCard,
        @c_2("SubscriptionFreeze") SubscriptionFreeze,
        @c_2("SubscriptionUnfreeze") SubscriptionUnfreeze,
    }

    // Unlike the other enums, these constants carry no c_2 annotation, so renaming one changes the
    // only name it has.
    enum class CyviRioStatus { NoLinkRequired, LinkRequired, OK, VerificationRequired, Restricted, AgeRestricted, Syncing }

    data class UserRatingResponse(
        @c_2("value") val value: Double?,
        @c_2("gradeTitle") val gradeTitle: String?,
        @c_2("gradeDescription") val gradeDescription: String?,
        @c_2("gradeColor") val gradeColor: String?,
    )
    data class VerificationUnit(
        @c_2("origin") val origin: String?,
        @c_2("source") val source: String?,
        @c_2("description") val description: String?,
        @c_2("icon") val icon: String?,
    )
}
