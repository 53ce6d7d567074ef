/*
 * Most events are payload-free data objects for taps. The data classes carry what the screen hands
 * over: an edited field's new text, a toggle's new state, the chosen subscription, an icon id or
 * the avatar's error text.
 */
package app.profile4

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

/**
 * What the profile screen and its container send to ProfileViewModel.onEvent.
 */
sealed class ProfileEvent {
    data object FetchData : ProfileEvent()
    data object BackClicked : ProfileEvent()
    /**
     * It carries only an error message string; no new avatar travels with it.
     */
    data class AvatarUpdated(val errorMessage: String) : ProfileEvent()
    data object AvatarClicked : ProfileEvent()
    data object EmailClicked : ProfileEvent()
    data object NameClicked : ProfileEvent()
    data object LastNameClicked : ProfileEvent()
    data object CpfClicked : ProfileEvent()
    /**
     * Update events carry the edited text as a plain String, and nothing here validates it.
     */
    data class UpdateName(val name: String) : ProfileEvent()
    data class UpdateEmail(val email: String) : ProfileEvent()
    data class UpdateLastName(val lastName: String) : ProfileEvent()
    data class UpdateCpf(val cpf: String) : ProfileEvent()
    data class RideNotificationsToggleChanged(val value: Boolean) : ProfileEvent()
    data class PromotionsNotificationsToggleChanged(val value: Boolean) : ProfileEvent()
    data object AdNotificationConsentClicked : ProfileEvent()
    data object AccessionAgreementClicked : ProfileEvent()
    data object PrivacyPolicyClicked : ProfileEvent()
    data object TransportRulesClicked : ProfileEvent()
    data object AboutAppClicked : ProfileEvent()
    data object DeleteAccountClicked : ProfileEvent()
    /**
     * Logout and LogoutConfirmed are distinct objects, so a handler can treat the request and its
     * confirmation separately.
     */
    data object Logout : ProfileEvent()
    data object LogoutConfirmed : ProfileEvent()
    data class SubscriptionClicked(val subscription: UserSubscriptionsResponse.Subscription) : ProfileEvent()
    data object CpfConnectionClicked : ProfileEvent()
    data object MtsIdConnectionClicked : ProfileEvent()
    data object CyviRioConnectionClicked : ProfileEvent()
    data object CyviRioConnectClicked : ProfileEvent()
    data object CyviRioVerifyClicked : ProfileEvent()
    data object PridaViaClicked : ProfileEvent()
    data object CyviRioWriteToSupportClicked : ProfileEvent()
    /**
     * Only the click carries the icon id; the Accept and Deny events that follow do not repeat
     * which icon was picked.
     */
    data class ApplicationIconClick(val iconId: String) : ProfileEvent()
    data object ApplicationIconChangeAccept : ProfileEvent()
    data object ApplicationIconChangeDeny : ProfileEvent()
    data object BiometricConnectionClicked : ProfileEvent()
    data object EMongoliaConnectionClicked : ProfileEvent()
    data object MaxConnectionClicked : ProfileEvent()
}
