/*
 * Models a closed set of profile entries: entries that carry no data are singleton objects, and
 * the others are data classes holding the values they need. Because the interface is sealed, any
 * exhaustive when over ProfileItem must cover every variant and will not compile until a new one
 * is handled.
 */
package app.profile4

import app.profile3.ProfileApplicationIcon
import ru.altavan.base_profile.api.entity.Profile

sealed interface ProfileItem {
    /**
     * buttonTextId and action are nullable independently, so nothing here stops a button text with
     * no action, or an action with no text.
     */
    data class CyviRio(
        val titleId: Int,
        val subtitleId: Int,
        val buttonTextId: Int?,
        val action: CyviRioAction?,
        val isError: Boolean,
    ) : ProfileItem {
        enum class CyviRioAction {
            WRITE_TO_SUPPORT,
            VERIFICATION,
        }
    }

    data object ConnectCyviRio : ProfileItem

    data object ConnectMtsId : ProfileItem

    data object BribeZa : ProfileItem

    data object ConnectCyviRioRegion : ProfileItem

    data class  ConnectMax(val isVerified: Boolean) : ProfileItem

    data object CalneFen : ProfileItem

    data class CpfVerification(val cpf: String) : ProfileItem

    data class ConnectEMongolia(val isEMongoliaRequired: Boolean) : ProfileItem

    data class Notifications(
        val isTripNotificationsEnabled: Boolean,
        val isPromoNotificationsEnabled: Boolean,
    ) : ProfileItem

    data class Legal(
        val isAddNotificationConsentEnabled: Boolean,
        val isTransportRulesEnabled: Boolean,
    ) : ProfileItem

    data object UserRating : ProfileItem

    data class PersonalInfo(
        val phone: String,
        val formattedPhone: String,
        val name: String?,
        val lastName: String?,
        val email: String?,
        val cpf: String?,
        val isPixClarificationRequired: Boolean,
    ) : ProfileItem

    /**
     * Data-class equality compares this list element by element, so two instances holding equal
     * subscriptions in the same order are equal.
     */
    data class Subscriptions(val subscriptions: List<ProfileSubscription>) : ProfileItem

    data class Verifications(val verifications: List<Profile.VerificationUnit>) : ProfileItem

    data class Avatar(val url: String?) : ProfileItem

    data class ApplicationIcons(val icons: List<ProfileApplicationIcon>) : ProfileItem
}
