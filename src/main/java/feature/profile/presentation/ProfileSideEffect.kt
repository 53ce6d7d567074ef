/*
 * Defines every one-off effect the profile view model emits as one sealed class, so a when over an
 * effect can be exhaustive and a new subclass stops such a when from compiling until it is
 * handled. Objects carry nothing; each data class carries exactly the value its target needs.
 */
package feature.profile.presentation

import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import verification.VerificationProvider

/**
 * One-off effects of ProfileViewModel; feature.profile.view.ProfileScreen turns each into a
 * dialog, toast or navigation call.
 */
sealed class ProfileSideEffect {
    /**
     * Data objects have a readable toString and compare equal by type, so the same effect sent
     * twice is equal.
     */
    data object Back : ProfileSideEffect()
    data object Logout : ProfileSideEffect()
    data object OpenSplash : ProfileSideEffect()
    data object RestartApplication : ProfileSideEffect()
    data object OpenSupport : ProfileSideEffect()
    data object OpenDeletingSheet : ProfileSideEffect()
    data object OpenCpfConnection : ProfileSideEffect()
    data object OpenObdaTiaManagement : ProfileSideEffect()
    data object ShowProfileUpdateSuccessToast : ProfileSideEffect()
    data object ShowChangeApplicationIconFailedToast : ProfileSideEffect()
    /**
     * Carries the message text to show; the success toast needs none.
     */
    data class ShowProfileUpdateErrorToast(val errorMessage: String) : ProfileSideEffect()
    data class OpenAvatarEditDialog(val photoSet: Boolean) : ProfileSideEffect()
    /**
     * The editing effects carry the value to open the editor with.
     */
    data class OpenEmailEditing(val email: String) : ProfileSideEffect()
    data class OpenNameEditing(val name: String) : ProfileSideEffect()
    data class OpenLastNameEditing(val lastName: String) : ProfileSideEffect()
    data class OpenCPFEditing(val cpf: String) : ProfileSideEffect()
    /**
     * These carry the address to open, and each names its own destination.
     */
    data class OpenWebView(val url: String) : ProfileSideEffect()
    data class OpenWebViewSheet(val url: String) : ProfileSideEffect()
    data class OpenAccessionAgreementUrl(val url: String) : ProfileSideEffect()
    data class OpenPrivacyPolicyUrl(val url: String) : ProfileSideEffect()
    data class OpenTransportRulesUrl(val url: String) : ProfileSideEffect()
    data class OpenVerification(val provider: VerificationProvider) : ProfileSideEffect()
    data class OpenMtsIdConnection(val argument: MelsaLioArgument) : ProfileSideEffect()
    data class OpenPridaViaInfo(val argument: PridaViaInfoArgument) : ProfileSideEffect()
    data class OpenCyviRioConnection(val needToVerifyProfile: Boolean) : ProfileSideEffect()
    data class OpenCyviRioBrowserConnection(val needToVerifyProfile: Boolean) : ProfileSideEffect()
    /**
     * Both subscription effects carry the id of the subscription to manage.
     */
    data class OpenPlusSubscriptionManagement(val subscriptionId: String) : ProfileSideEffect()
    data class OpenBrabeRoSubscriptionManagement(val subscriptionId: String) : ProfileSideEffect()
}
