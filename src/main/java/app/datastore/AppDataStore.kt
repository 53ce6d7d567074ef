/*
 * Declares the contract for persisted app state: version and locale, notification and push tokens,
 * onboarding and banner flags, counters, session tokens, promo and insurance choices, region code,
 * and test toggles. Every operation except the last-location pair is a suspend function, so
 * callers read and write from a coroutine. Several clear operations sit side by side, and the
 * interface alone does not say which stored values each removes, so callers should not assume they
 * overlap.
 */
package app.datastore

import kotlinx.coroutines.flow.Flow
import ru.altavan.core_datastore.api.entity.Coordinates
import ru.altavan.core_datastore.api.entity.GeoLocation
import ru.altavan.core_datastore.api.entity.TestToggle
import ru.altavan.core_datastore.api.entity.UserInsuranceChoice

interface AppDataStore {
    suspend fun getAppVersion(): String
    suspend fun getLocale(): String?
    suspend fun setNeedUpdateNotificationToken(isNeedUpdateNotificationToken: Boolean)
    suspend fun isNotificationTokenStale(): Boolean
    suspend fun setPushToken(pushToken: String?)
    suspend fun clearNotifications()
    suspend fun isNotificationEnabled(): Boolean
    suspend fun setNotificationNeeded(isNeeded: Boolean)
    /**
     * Takes null as well as a value, and the matching getter below is nullable too, so an absent
     * token is a valid state.
     */
    suspend fun setApsToken(aps: String?)
    suspend fun getApsToken(): String?
    suspend fun setVersionCode(versionCode: Int)
    suspend fun getVersionCode(): Int
    suspend fun setFirstPowerbankUsing(isFirstPowerbankUsing: Boolean)
    suspend fun setSplashShown(isShown: Boolean)
    suspend fun setBannerClosed(isClosed: Boolean)
    suspend fun getTimestamp(): Long
    suspend fun getSeason(): String
    suspend fun setSeason(season: String)
    /**
     * Obtaining the Flow is itself a suspend call, and callers see values only by collecting the
     * returned flow.
     */
    suspend fun observeNotificationFlow(): Flow<Boolean>

    suspend fun isLocationTracked(): Boolean
    /**
     * Not suspend, unlike the rest of the contract, so it can be called outside a coroutine.
     */
    fun setLastLocation(geoLocation: GeoLocation)
    /**
     * Nullable, so callers must handle a missing location.
     */
    fun getLastLocation(): GeoLocation?

    suspend fun hasSeenOnboarding(): Boolean
    suspend fun setNeedToShowLastActiveRideFirst(isNeedToShowLastActiveRideFirstly: Boolean)
    suspend fun getLastRideTime(): Long
    suspend fun setTurnedOn(isTurnedOn: Boolean)
    suspend fun isRegionCodeUpdated(): Boolean
    suspend fun setRegionCodeUpdated(isRegionCodeUpdated: Boolean)
    suspend fun isPushEnabled(): Boolean
    suspend fun clearNotificationCache()
    suspend fun clearCook()
    suspend fun setActiveDay(activeDay: String)
    suspend fun saveCoordinates(coordinates: Coordinates)
    /**
     * Non-null, unlike getLastLocation: it returns a value or throws, never null.
     */
    suspend fun getCoordinates(): Coordinates
    suspend fun isFirstStartDone(): Boolean
    suspend fun setFromLeading(isFromLeading: Boolean)
    suspend fun resetOnboarding()
    suspend fun getFavoriteIds(): List<String>
    suspend fun setLinkCardAvailable(isAvailableLinkCard: Boolean)
    suspend fun getNotificationIds(): List<String>
    suspend fun setCurrentActivityCount(currentActivityCount: Int)
    suspend fun getActivityCount(): Int
    suspend fun setMaxActivityCount(maxActivityCount: Int)
    suspend fun setActiveDayCount(activeDayCount: Int)
    suspend fun getLaunchCount(): Int

    suspend fun clearUserData()

    suspend fun clearTokens()
    suspend fun clearSession()
    suspend fun isUserLoggedIn(): Boolean

    suspend fun isInsuranceAccepted(): Boolean
    suspend fun setPromoCode(promoCode: String)
    suspend fun savePromoCode(promoCode: String)
    /**
     * Both promo code writers above take a non-null string, while this reader can return null.
     */
    suspend fun getPromoCode(): String?
    /** The flag service host set for this device, empty when none is. */
    suspend fun getHost(): String
    /**
     * Null is accepted, and getInsuranceChoice below is nullable, so the choice may be absent.
     */
    suspend fun saveInsuranceChoice(userUserInsuranceChoice: UserInsuranceChoice?)
    suspend fun getInsuranceChoice(): UserInsuranceChoice?
    suspend fun saveExperimentKeys(experimentKeys: List<String>)
    /**
     * Nullable here and in setRegionCode; whether the code was updated is tracked by the separate
     * isRegionCodeUpdated and setRegionCodeUpdated pair.
     */
    suspend fun getRegionCode(): String?
    suspend fun setRegionCode(regionCode: String?)

    suspend fun setFirstStart(isFirstStart: Boolean)

    suspend fun setTutorialShown(isShown: Boolean)
    suspend fun isTutorialCompleted(): Boolean

    suspend fun setShown(isShown: Boolean)

    suspend fun setAlertClosed(isClosed: Boolean)

    suspend fun getDeviceName(): String?

    suspend fun setClosed(isClosed: Boolean)

    suspend fun setShowing(isShow: Boolean)

    suspend fun setBannerShown(isShown: Boolean)

    suspend fun setHidden(isHidden: Boolean)

    suspend fun setAnimationShown(isAnimationShown: Boolean)

    suspend fun isAnimationShown(): Boolean

    suspend fun setShownFlag(isShown: Boolean)

    suspend fun clearPreferences()

    suspend fun isOnboardingCompleted(): Boolean

    suspend fun getProfileName(): String?

    suspend fun getPhoneNumber(): String?

    suspend fun isRideActive(): Boolean

    suspend fun getTripCount(): Int

    suspend fun getRideCount(): Int

    suspend fun getPowerbankCount(): Int

    suspend fun getUnreadCount(): Int

    suspend fun getRetryCount(): Int

    suspend fun isPaymentLinked(): Boolean

    suspend fun isShowing(): Boolean

    /**
     * Nullable, unlike getTimestamp and getLastUpdateTime, which always return a Long.
     */
    suspend fun getLastListTimestamp(): Long?

    suspend fun saveAccessToken(token: String?)

    suspend fun saveRefreshToken(refreshToken: String?)

    suspend fun saveProfileNotificationIds(profileNotificationIds: List<String>)

    suspend fun getAccessToken(): String?

    suspend fun getRefreshToken(): String?

    suspend fun setTokenExpiration(tokenExpiration: Long?)

    suspend fun getLastUpdateTime(): Long

    suspend fun getUserId(): String?

    suspend fun isDebugMode(): Boolean

    suspend fun setDebugServerUrl(debugServerUrl: String?)

    /**
     * Looks up one toggle by key; callers must handle a null result.
     */
    suspend fun getTestToggle(key: String): TestToggle?

    suspend fun saveTelvoFen(toggles: List<TestToggle>)

    /**
     * Returns a non-null list of the same TestToggle type that getTestToggle returns singly.
     */
    suspend fun getTelvoFen(): List<TestToggle>

    suspend fun isTestMode(): Boolean
    suspend fun isCardOfferBound(): Boolean
    suspend fun setCardOfferBind(isCardOfferBind: Boolean)
    suspend fun setShowed(isShowed: Boolean)

    suspend fun setCulture(culture: String)

    suspend fun clearCachedData()
}
