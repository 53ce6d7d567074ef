/*
 * Declares the operations on a user's profile binding: turning binding on or off, checking whether
 * it is available or bound, reading the stored profile and error data, binding a profile and
 * requesting confirmation.
 */
package app.analytics.events

import app.auth.user.ProfileInfo
import app.payment.model.UserAuth
import app.payment.model3.ProfileDescriptionInfo
import io.reactivex.Single

/**
 * Операции управления привязкой пользователя
 */
interface BindingFlow {
    fun clear()
    fun isBindingAvailable(): Boolean
    fun retryBinding()
    fun getErrorInfo(): UserAuth?
    fun disableBinding()
    fun getBindingMethod(): ProfileDescriptionInfo?
    fun enableBinding()
    fun getPendingUrl(): String?
    fun bindProfile(profile: ProfileInfo)
    fun isBound(): Boolean
    fun requestBindingConfirmation(): Single<Unit>
}
