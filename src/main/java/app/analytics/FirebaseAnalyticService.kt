/*
 * Stores the user's id and six user properties on the shared Firebase Analytics instance. Each
 * later call overwrites the earlier values.
 */
package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Sets the user's id and properties in Firebase Analytics. */
class FirebaseAnalyticService(private val context: Context) : AnalyticService {

    override fun setUserProfile(userId: String, phoneNumber: String, fullName: String, email: String, cityName: String, country: String, advertisingOn: String) {
        FirebaseAnalytics.getInstance(context).apply {
            setUserId(userId)
            setUserProperty("phoneNumber", phoneNumber)
            setUserProperty("fullName", fullName)
            setUserProperty("email", email)
            // The key is "city", not the parameter's name cityName.
            setUserProperty("city", cityName)
            setUserProperty("country", country)
            setUserProperty("advertisingOn", advertisingOn)
        }
    }
}
