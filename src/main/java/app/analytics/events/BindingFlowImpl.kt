/*
 * Implements the binding operations on top of a shared data store and a payment API. Most methods
 * read or write the store's sharedData, so their results depend on whatever auth, scenario and
 * profile were last put there, and nothing is cached in this class. The availability and error
 * checks require the PAYMENT scenario and then look at the kind of UserAuth and whether its
 * profile identifier is empty. Only requestBindingConfirmation uses the payment API, passing the
 * store's session id.
 */
package app.analytics.events

import app.auth.user.ProfileInfo
import app.payment.method.PaymentMethodType
import app.payment.model.UserAuth
import app.payment.model2.ScenarioType
import app.payment.model3.ProfileDescriptionInfo
import app.ui.getSdkId
import io.reactivex.Single
import payment7.PaymentApi
import resources.ResId
import sharedstate.ShareDataStore

/**
 * Операции управления привязкой пользователя
 */
class BindingFlowImpl(
    private val shareDataRepository: ShareDataStore,
    private val paySdkCoreRepository: PaymentApi,
) : BindingFlow {

    private val allowedToolTypes: Set<PaymentMethodType> = setOf(
        PaymentMethodType.SBP_TOKEN,
        PaymentMethodType.MTS_DENGI_BANK_CARD,
        PaymentMethodType.MTS_BANK_CARD,
        PaymentMethodType.MTS_DENGI_BANK_CARD_FULL_FORMAT,
        PaymentMethodType.BOUND_CARD
    )

    private fun isPaymentScreen(): Boolean {
        return shareDataRepository.sharedData.scenarioType == ScenarioType.PAYMENT
    }

    override fun enableBinding() {
        shareDataRepository.sharedData.setBindingEnabled(true)
    }

    override fun clear() {
        shareDataRepository.resetState()
    }

    /**
     * True only on the PAYMENT scenario when the auth is a guest with no profile or a profile auth
     * with no internal id; any other auth type gives false.
     */
    override fun isBindingAvailable(): Boolean {
        val user = shareDataRepository.sharedData.auth
        val isEmpty = when (user) {
            is UserAuth.GuestAuth -> user.profile.isNullOrEmpty()
            is UserAuth.ProfileAuth -> user.internalProfileId.isNullOrEmpty()
            else -> false
        }
        return isPaymentScreen() && isEmpty
    }

    /**
     * The reverse of the profile-auth case above: true only for ProfileAuth with a non-empty
     * internalProfileId, and false for guests and every other auth type.
     */
    fun hasErrorMessage(): Boolean {
        val user = shareDataRepository.sharedData.auth
        val hasId = when (user) {
            is UserAuth.ProfileAuth -> !user.internalProfileId.isNullOrEmpty()
            else -> false
        }
        return hasId
    }

    override fun retryBinding() {
        shareDataRepository.updateFlowState()
    }

    /**
     * Returns null outside PAYMENT. A guest auth is always returned as is, while a profile auth is
     * returned only when its internal id is missing.
     */
    override fun getErrorInfo(): UserAuth? {
        if (!isPaymentScreen()) return null

        val user = shareDataRepository.sharedData.auth
        return when (user) {
            is UserAuth.GuestAuth -> user
            is UserAuth.ProfileAuth -> if (user.internalProfileId.isNullOrEmpty()) user else null
            else -> null
        }
    }

    override fun isBound(): Boolean {
        return shareDataRepository.sharedData.isBound()
    }

    override fun disableBinding() {
        shareDataRepository.sharedData.setBindingEnabled(false)
    }

    /**
     * The returned Single comes straight from the API's unlinkProfile call, made with the current
     * session id and SDK id.
     */
    override fun requestBindingConfirmation(): Single<Unit> {
        return paySdkCoreRepository.unlinkProfile(
            shareDataRepository.sessionId,
            getSdkId()
        )
    }

    override fun getBindingMethod(): ProfileDescriptionInfo? {
        return shareDataRepository.sharedData.profileDescriptionInfo
    }

    /**
     * Clears the stored pending URL as a side effect and returns null in every case.
     */
    override fun getPendingUrl(): String? {
        shareDataRepository.sharedData.clearPendingUrl()
        return null
    }

    override fun bindProfile(profile: ProfileInfo) {
        // Resource 0 means no right icon. The logout icon is used only when the profile supports
        // logout and the current auth is a ProfileAuth with an internal id.
        val errorIcon = if (profile.isLogoutSupported && hasErrorMessage())
            ResId.logoutIcon
        else
            0
        val profileDescription = ProfileDescriptionInfo(
            title = profile.title,
            subTitle = profile.subTitle,
            imageUrl = profile.image,
            rightIconResId = errorIcon,
            showProfile = profile.isShowProfile,
            logoutSupport = profile.isLogoutSupported
        )
        shareDataRepository.setProfile(profileDescription)
    }
}
