/*
 * Declares a payment contract with suspending waits for payment and confirmation, a 3-D Secure
 * result callback taking nullable values, and activity-bound challenge display.
 */
package app.deeplink2

import android.app.Activity

interface PaymentFlow {
    suspend fun awaitPayment()
    suspend fun awaitConfirmation()
    fun onThreeDsResult(needSecure3D: Boolean?, acsUrl: String?, paReq: String?, md: String?)
    fun showChallenge(activity: Activity)
    fun dismiss()
    fun setUserProfile(userId: String, phoneNumber: String, fullName: String, email: String, cityName: String, country: String, advertisingOn: String)
}
