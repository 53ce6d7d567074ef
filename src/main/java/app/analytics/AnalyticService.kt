package app.analytics

/** The signed-in user's profile as the analytics services see it. */
interface AnalyticService {
    fun setUserProfile(userId: String, phoneNumber: String, fullName: String, email: String, cityName: String, country: String, advertisingOn: String)
}
