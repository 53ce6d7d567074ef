/*
 * Implements AppDataStore on one DataStore of preferences. Every getter takes a single snapshot of
 * the store on [dispatcher], and every setter runs one atomic edit there. Many keys are reached
 * through the app.flags readers and writers, and others by literal key names; each getter picks
 * its own default for an absent key. Two values can come from outside the store: the last location
 * lives in a volatile field, and the login check can fall back to the lazily resolved [session].
 * Test toggles are stored as one JSON string written and parsed with Gson.
 */
package flags

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.datastore.AppDataStore
import app.flags.ActiveDayFlow
import app.flags.ActivityCountFlow
import app.flags.BannerAmountFlow
import app.flags.BannerAmountWriter
import app.flags.BindCardOfferFlow
import app.flags.BindCardOfferSetter
import app.flags.CashbackBannerClosedFlow
import app.flags.CashbackBannerClosedSetter
import app.flags.CashbackStatusSetter
import app.flags.ClearTelvoFenAction
import app.flags.CoordinatesFlow
import app.flags.DataStoreProvider
import app.flags.DebugServerUrlFlow
import app.flags.DebugServerUrlSetter
import app.flags.ExperimentKeysFlow
import app.flags.ExperimentKeysSetter
import app.flags.FirstStartFlow
import app.flags.FirstStartSetter
import app.flags.FreezeInfoFlow
import app.flags.InsuranceSaleTimeFlow
import app.flags.LastActiveRideSetter
import app.flags.LastTokenUpdateFlow
import app.flags.LastTokenUpdateTime
import app.flags.LinkCardAvailabilitySetter
import app.flags.MainScreenLandingShownSetter
import app.flags.MaxActivityCountSetter
import app.flags.NotificationTokenUpdateWriter
import app.flags.NotificationsSheetFlow
import app.flags.PbBannerNeededFlow
import app.flags.PbBannerNeededWriter
import app.flags.PlusPromotionCurrentSeasonFlow
import app.flags.PowerbankUsingSetter
import app.flags.PowerbankUsingWriter
import app.flags.ProfileNotificationIdsFlow
import app.flags.ProfileNotificationIdsUpdate
import app.flags.PromocodeFlow
import app.flags.PromocodeUpdate
import app.flags.PushTokenFlow
import app.flags.PushTokenWriter
import app.flags.ReferralBannerAnimationFlow
import app.flags.ReferralBannerAnimationWriter
import app.flags.RefreshTokenFlow
import app.flags.RefreshTokenWriter
import app.flags.RegionCodeFlow
import app.flags.RegionCodeUpdatedFlow
import app.flags.RegionCodeUpdatedWriter
import app.flags.RegionCodeWriter
import app.flags.ResetPrefsAction
import app.flags.SaveActiveDayAction
import app.flags.SaveActiveDayCountAction
import app.flags.SaveActivityCountAction
import app.flags.SaveCoordinatesAction
import app.flags.SaveTelvoFenAction
import app.flags.SaveVersionCodeAction
import app.flags.SelectedApsStringFlow
import app.flags.SelectedApsWriter
import app.flags.SetPlusPromotionSeasonAction
import app.flags.SnowScooterOnboardingFlow
import app.flags.SnowScooterOnboardingWriter
import app.flags.SoftUpdateShowTimeFlow
import app.flags.SoftUpdateTimeWriter
import app.flags.SubscriptionFreezeBannerClosedWriter
import app.flags.SubscriptionPromoBannerClosedFlow
import app.flags.TelsaTiaShownFlow
import app.flags.TelsaTiaShownWriter
import app.flags.TelvoFenFlow
import app.flags.TokenFlow
import app.flags.TokenUpdate
import app.flags.VelviTixFlow
import app.flags.VelviTixSetter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.altavan.core_datastore.api.entity.Coordinates
import ru.altavan.core_datastore.api.entity.GeoLocation
import ru.altavan.core_datastore.api.entity.TestToggle
import ru.altavan.core_datastore.api.entity.UserInsuranceChoice

/**
 * AppDataStore over the "SETTINGS_KEY" preferences store of [DataStoreProvider]. Reads take the
 * current snapshot through the app.flags Flow classes, writes run the app.flags setters in one edit.
 */
class AppDataStoreImpl(
    private val context: Context,
    dataStoreProvider: DataStoreProvider,
    private val dispatcher: CoroutineDispatcher,
    // The session's tokens, which the secure store moves out of this store's "token" keys
    private val session: Lazy<core.subscription.UserPreferences>? = null,
) : AppDataStore {

    /**
     * Every read and write goes to this one store. The provider owns it, so this class never
     * creates or closes it.
     */
    private val store: DataStore<Preferences> = dataStoreProvider.dataStore

    // The last location is kept in memory only, so it can be set and read without a coroutine.
    @Volatile
    private var lastLocation: GeoLocation? = null

    /**
     * Returns one value, not a subscription: first() stops collecting after the current snapshot.
     * Example: read { TokenFlow(it) } gives the token stored at call time, and later changes are
     * not seen.
     */
    private suspend fun <T> read(flow: (Flow<Preferences>) -> Flow<T>): T =
        withContext(dispatcher) { flow(store.data).first() }

    /**
     * DataStore.edit applies the whole transform as one atomic change, so several keys set in one
     * call land together or not at all.
     */
    private suspend fun write(transform: suspend (MutablePreferences) -> Unit) {
        // The transform runs inside the edit on [dispatcher], so readers see either the old
        // preferences or all of the new ones.
        withContext(dispatcher) { store.edit { transform(it) } }
    }

    /**
     * Returns null when the key is absent; each caller supplies its own default with ?:.
     */
    private suspend fun <T> value(key: Preferences.Key<T>): T? = read { data -> data.map { it[key] } }

    private suspend fun <T> put(key: Preferences.Key<T>, value: T) = write { it[key] = value }

    /**
     * Removes every given key in one edit; keys that are absent are simply skipped.
     */
    private suspend fun remove(vararg keys: Preferences.Key<*>) = write { editor -> keys.forEach { editor.remove(it) } }

    /**
     * A null versionName becomes an empty string.
     */
    override suspend fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    // The debug menu's server host (TelvoFenViewModel); empty means the built-in hosts.
    override suspend fun getLocale(): String? = read { DebugServerUrlFlow(it) }?.takeIf { it.isNotBlank() }

    override suspend fun setNeedUpdateNotificationToken(isNeedUpdateNotificationToken: Boolean) =
        write(NotificationTokenUpdateWriter(isNeedUpdateNotificationToken))

    /**
     * Reads the raw key without a flags reader. An absent key counts as stale, so a fresh install
     * reports true.
     */
    override suspend fun isNotificationTokenStale(): Boolean =
        value(booleanPreferencesKey("need_update_notification_token_key")) ?: true

    override suspend fun setPushToken(pushToken: String?) = write(PushTokenWriter(pushToken))

    // One more show of the subscription promo banner (SubscriptionPromoManager.refreshPromoBanners).
    override suspend fun clearNotifications() {
        // A missing counter reads as 0. The writer gets the value read and is called as an
        // extension on the edited preferences.
        val shows = read { BannerAmountFlow(it) } ?: 0
        write { it.BannerAmountWriter(shows) }
    }

    /**
     * An absent flag defaults to true.
     */
    override suspend fun isNotificationEnabled(): Boolean = read { PbBannerNeededFlow(it) } ?: true

    override suspend fun setNotificationNeeded(isNeeded: Boolean) = write(TelsaTiaShownWriter(isNeeded))

    override suspend fun setApsToken(aps: String?) = write(SelectedApsWriter(aps))

    /**
     * A blank stored value is reported as null, the same as no value.
     */
    override suspend fun getApsToken(): String? = read { SelectedApsStringFlow(it) }?.takeIf { it.isNotBlank() }

    override suspend fun setVersionCode(versionCode: Int) = write { SaveVersionCodeAction(versionCode)(it) }

    // The version code SaveVersionCodeAction stored; 0 before the first launch stores one.
    override suspend fun getVersionCode(): Int = value(intPreferencesKey("CURRENT_VERSION_CODE")) ?: 0

    override suspend fun setFirstPowerbankUsing(isFirstPowerbankUsing: Boolean) =
        write(PowerbankUsingSetter(isFirstPowerbankUsing))

    override suspend fun setSplashShown(isShown: Boolean) = write { MainScreenLandingShownSetter(isShown)(it) }

    /**
     * The writer's invoke is an extension on MutablePreferences, so with() brings it into scope
     * and it runs on the edited preferences.
     */
    override suspend fun setBannerClosed(isClosed: Boolean) =
        write { with(SubscriptionFreezeBannerClosedWriter(isClosed)) { it.invoke() } }

    // The token expiry that SecureSessionStore moved out of this store; -1 when unset.
    override suspend fun getTimestamp(): Long = read { LastTokenUpdateFlow(it) } ?: -1L

    override suspend fun getSeason(): String = read { PlusPromotionCurrentSeasonFlow(it) }.orEmpty()

    override suspend fun setSeason(season: String) = write(SetPlusPromotionSeasonAction(season))

    // The MTS cashback switch of the ride start screen.
    override suspend fun observeNotificationFlow(): Flow<Boolean> =
        store.data.map { it[booleanPreferencesKey("MTS_CASHBACK_STATUS")] ?: false }

    /**
     * Reads the same reader as isAnimationShown; an absent flag gives false.
     */
    override suspend fun isLocationTracked(): Boolean = read { ReferralBannerAnimationFlow(it) } ?: false

    /**
     * Kept in memory only: the value is lost with the process, and getLastLocation returns null
     * until the next set.
     */
    override fun setLastLocation(geoLocation: GeoLocation) {
        lastLocation = geoLocation
    }

    override fun getLastLocation(): GeoLocation? = lastLocation

    override suspend fun hasSeenOnboarding(): Boolean = read { SnowScooterOnboardingFlow(it) } ?: false

    override suspend fun setNeedToShowLastActiveRideFirst(isNeedToShowLastActiveRideFirstly: Boolean) =
        write(LastActiveRideSetter(isNeedToShowLastActiveRideFirstly))

    // When the insurance sale was last offered (TransportRentStarter.isInsuranceSaleAllowed).
    override suspend fun getLastRideTime(): Long = read { InsuranceSaleTimeFlow(it) } ?: 0L

    override suspend fun setTurnedOn(isTurnedOn: Boolean) = write { CashbackStatusSetter(isTurnedOn)(it) }

    override suspend fun isRegionCodeUpdated(): Boolean = read { RegionCodeUpdatedFlow(it) } ?: false

    override suspend fun setRegionCodeUpdated(isRegionCodeUpdated: Boolean) =
        write { with(RegionCodeUpdatedWriter(isRegionCodeUpdated)) { it.invoke() } }

    /**
     * True only for a stored, non-blank push token.
     */
    override suspend fun isPushEnabled(): Boolean = !read { PushTokenFlow(it) }.isNullOrBlank()

    /**
     * Removing the key, rather than storing an empty value, leaves it absent for every reader.
     */
    override suspend fun clearNotificationCache() = remove(stringPreferencesKey("profile_notifications_ids"))

    override suspend fun clearCook() = remove(stringPreferencesKey("push_token"))

    override suspend fun setActiveDay(activeDay: String) = write { SaveActiveDayAction(activeDay)(it) }

    override suspend fun saveCoordinates(coordinates: Coordinates) = write { SaveCoordinatesAction(coordinates)(it) }

    /**
     * With no stored coordinates, this returns latitude 0.0 and longitude 0.0 instead of null.
     */
    override suspend fun getCoordinates(): Coordinates =
        read { CoordinatesFlow(it) } ?: Coordinates(latitude = 0.0, longitude = 0.0)

    /**
     * True only when the flag is stored as false. Absent (null) or true both give false, so a
     * fresh install with nothing stored gives false.
     */
    override suspend fun isFirstStartDone(): Boolean = read { FirstStartFlow(it) } == false

    override suspend fun setFromLeading(isFromLeading: Boolean) = write(VelviTixSetter(isFromLeading))

    // Called on logout and from the debug menu: the stored debug toggles are dropped.
    override suspend fun resetOnboarding() = write { ClearTelvoFenAction()(it) }

    /**
     * An absent collection becomes empty, and toList() turns whatever collection the reader yields
     * into a List.
     */
    override suspend fun getFavoriteIds(): List<String> = read { ExperimentKeysFlow(it) }.orEmpty().toList()

    override suspend fun setLinkCardAvailable(isAvailableLinkCard: Boolean) =
        write(LinkCardAvailabilitySetter(isAvailableLinkCard))

    override suspend fun getNotificationIds(): List<String> = read { ProfileNotificationIdsFlow(it) }.orEmpty().toList()

    override suspend fun setCurrentActivityCount(currentActivityCount: Int) =
        write { SaveActivityCountAction(currentActivityCount)(it) }

    // The promo's active-day counter (PromoDisplayPolicy).
    override suspend fun getActivityCount(): Int = value(intPreferencesKey("ACTIVE_DAY_COUNT")) ?: 0

    override suspend fun setMaxActivityCount(maxActivityCount: Int) = write { MaxActivityCountSetter(maxActivityCount)(it) }

    override suspend fun setActiveDayCount(activeDayCount: Int) = write { SaveActiveDayCountAction(activeDayCount)(it) }

    override suspend fun getLaunchCount(): Int = read { BannerAmountFlow(it) } ?: 0

    // Records when the soft update screen was shown (SplashViewModel).
    override suspend fun clearUserData() = write { it.SoftUpdateTimeWriter() }

    /**
     * All three token keys go in one edit, so no reader sees the access token removed while the
     * refresh token or its timestamp remains.
     */
    override suspend fun clearTokens() = remove(
        stringPreferencesKey("token"),
        stringPreferencesKey("refreshtoken"),
        longPreferencesKey("lastTokenUpdate"),
    )

    // One more show of the sheet before a subscription freeze (FreezeViewModel, CameraUpdate2).
    override suspend fun clearSession() {
        // This increments the stored count. An absent count reads as 0, so the first call stores
        // 1, and a stored 2 becomes 3.
        val key = intPreferencesKey("FREEZE_INFO_BEFORE_AMOUNT_SHOWS")
        put(key, (value(key) ?: 0) + 1)
    }

    /**
     * Logged in when either stored token is non-blank, or failing both, the session's token is.
     * The || short-circuit resolves [session] only when both stored tokens are blank. A null
     * session counts as no token.
     */
    override suspend fun isUserLoggedIn(): Boolean =
        !read { TokenFlow(it) }.isNullOrBlank() || !read { RefreshTokenFlow(it) }.isNullOrBlank() ||
            session?.value?.getToken().isNullOrBlank() == false

    /**
     * Only an explicit ON counts; a null or unrecognised stored choice gives false.
     */
    override suspend fun isInsuranceAccepted(): Boolean = getInsuranceChoice() == UserInsuranceChoice.ON

    override suspend fun setPromoCode(promoCode: String) = write(PromocodeUpdate(promoCode))

    /**
     * Uses the same PromocodeUpdate writer as setPromoCode, so both calls overwrite one value.
     */
    override suspend fun savePromoCode(promoCode: String) = write(PromocodeUpdate(promoCode))

    override suspend fun getPromoCode(): String? = read { PromocodeFlow(it) }

    /**
     * An absent host reads as an empty string.
     */
    override suspend fun getHost(): String = value(stringPreferencesKey("host")).orEmpty()

    override suspend fun saveInsuranceChoice(userUserInsuranceChoice: UserInsuranceChoice?) {
        val key = stringPreferencesKey("USER_INSURANCE_CHOICE")
        // A null choice removes the key instead of storing any text; otherwise the enum constant's
        // name is stored.
        if (userUserInsuranceChoice == null) remove(key) else put(key, userUserInsuranceChoice.name)
    }

    /**
     * Matches the stored name against the enum constants. An unknown name gives null instead of
     * throwing, as valueOf would.
     */
    override suspend fun getInsuranceChoice(): UserInsuranceChoice? =
        value(stringPreferencesKey("USER_INSURANCE_CHOICE"))?.let { name ->
            UserInsuranceChoice.entries.firstOrNull { it.name == name }
        }

    override suspend fun saveExperimentKeys(experimentKeys: List<String>) = write(ExperimentKeysSetter(experimentKeys))

    override suspend fun getRegionCode(): String? = read { RegionCodeFlow(it) }?.takeIf { it.isNotBlank() }

    override suspend fun setRegionCode(regionCode: String?) = write(RegionCodeWriter(regionCode))

    override suspend fun setFirstStart(isFirstStart: Boolean) = write(FirstStartSetter(isFirstStart))

    override suspend fun setTutorialShown(isShown: Boolean) = write(PbBannerNeededWriter(isShown))

    // Whether the notifications sheet was shown, as PbBannerNeededWriter stores it.
    override suspend fun isTutorialCompleted(): Boolean =
        value(booleanPreferencesKey("IS_NOTIFICATIONS_SHEET_WAS_SHOWN")) ?: false

    /**
     * Writes the same IS_PB_PROMO_SHOWN key as setBannerShown.
     */
    override suspend fun setShown(isShown: Boolean) = put(booleanPreferencesKey("IS_PB_PROMO_SHOWN"), isShown)

    override suspend fun setAlertClosed(isClosed: Boolean) = write(CashbackBannerClosedSetter(isClosed))

    // The plus promotion season last shown (SubscriptionPromoManager).
    override suspend fun getDeviceName(): String? = read { PlusPromotionCurrentSeasonFlow(it) }

    override suspend fun setClosed(isClosed: Boolean) =
        put(booleanPreferencesKey("IS_SUBSCRIPTION_PROMO_BANNER_CLOSED"), isClosed)

    override suspend fun setShowing(isShow: Boolean) = write(PowerbankUsingWriter(isShow))

    override suspend fun setBannerShown(isShown: Boolean) = put(booleanPreferencesKey("IS_PB_PROMO_SHOWN"), isShown)

    override suspend fun setHidden(isHidden: Boolean) =
        put(booleanPreferencesKey("IS_SUBSCRIPTION_PROMO_BANNER_HIDDEN"), isHidden)

    override suspend fun setAnimationShown(isAnimationShown: Boolean) =
        write { with(ReferralBannerAnimationWriter(isAnimationShown)) { it.invoke() } }

    override suspend fun isAnimationShown(): Boolean = read { ReferralBannerAnimationFlow(it) } ?: false

    override suspend fun setShownFlag(isShown: Boolean) =
        put(booleanPreferencesKey("SELECTING_PAYMENT_METHOD_SCREEN_SHOWN"), isShown)

    // One more show of the sheet after a subscription freeze (FreezeViewModel, CameraUpdate2).
    override suspend fun clearPreferences() {
        // The count is read through FreezeInfoFlow and stored plus one under
        // FREEZE_INFO_AFTER_AMOUNT_SHOWS. An absent count reads as 0, so the first call stores 1.
        val shows = read { FreezeInfoFlow(it) } ?: 0
        put(intPreferencesKey("FREEZE_INFO_AFTER_AMOUNT_SHOWS"), shows + 1)
    }

    override suspend fun isOnboardingCompleted(): Boolean = read { NotificationsSheetFlow(it) } ?: false

    override suspend fun getProfileName(): String? = read { PushTokenFlow(it) }

    // Read only by SecureSessionStore as the token it keeps under "token" when it holds none: the one this
    // store kept before (the region code there would become a session token).
    override suspend fun getPhoneNumber(): String? = read { TokenFlow(it) }

    override suspend fun isRideActive(): Boolean = read { CashbackBannerClosedFlow(it) } ?: false

    override suspend fun getTripCount(): Int = read { ActivityCountFlow(it) } ?: 0

    override suspend fun getRideCount(): Int = read { FreezeInfoFlow(it) } ?: 0

    /**
     * Reads the counter that clearSession increments; it is 0 before the first increment.
     */
    override suspend fun getPowerbankCount(): Int = value(intPreferencesKey("FREEZE_INFO_BEFORE_AMOUNT_SHOWS")) ?: 0

    /**
     * Counts the stored notification ids; it is 0 when none are stored.
     */
    override suspend fun getUnreadCount(): Int = getNotificationIds().size

    // The rent limit when the remote config is off (ActivityLimitProvider); 5 until the server sets one.
    override suspend fun getRetryCount(): Int = value(intPreferencesKey("MAX_ACTIVITY_COUNT")) ?: 5

    override suspend fun isPaymentLinked(): Boolean = read { BindCardOfferFlow(it) } ?: false

    // Set from a promo leading deeplink (CyviRioPromoViewModel.setShowing).
    override suspend fun isShowing(): Boolean = read { VelviTixFlow(it) } ?: false

    /**
     * Null when nothing is stored. getLastUpdateTime reads through the same reader but defaults to
     * 0.
     */
    override suspend fun getLastListTimestamp(): Long? = read { SoftUpdateShowTimeFlow(it) }

    override suspend fun saveAccessToken(token: String?) = write(TokenUpdate(token))

    override suspend fun saveRefreshToken(refreshToken: String?) = write(RefreshTokenWriter(refreshToken))

    override suspend fun saveProfileNotificationIds(profileNotificationIds: List<String>) =
        write(ProfileNotificationIdsUpdate(profileNotificationIds))

    override suspend fun getAccessToken(): String? = read { TokenFlow(it) }

    override suspend fun getRefreshToken(): String? = read { RefreshTokenFlow(it) }

    override suspend fun setTokenExpiration(tokenExpiration: Long?) = write(LastTokenUpdateTime(tokenExpiration))

    override suspend fun getLastUpdateTime(): Long = read { SoftUpdateShowTimeFlow(it) } ?: 0L

    // The day last stamped by PromoDisplayPolicy.
    override suspend fun getUserId(): String? = read { ActiveDayFlow(it) }

    /**
     * An absent flag defaults to true.
     */
    override suspend fun isDebugMode(): Boolean = read { FirstStartFlow(it) } ?: true

    override suspend fun setDebugServerUrl(debugServerUrl: String?) = write(DebugServerUrlSetter(debugServerUrl))

    /**
     * Parses the whole toggle list on each call and returns the first toggle with this key, or
     * null.
     */
    override suspend fun getTestToggle(key: String): TestToggle? = getTelvoFen().firstOrNull { it.key == key }

    override suspend fun saveTelvoFen(toggles: List<TestToggle>) = write { SaveTelvoFenAction(toggles)(it) }

    override suspend fun getTelvoFen(): List<TestToggle> {
        val json = read { TelvoFenFlow(it) }
        // Blank or absent JSON gives an empty list without calling Gson.
        if (json.isNullOrBlank()) return emptyList()
        // runCatching turns malformed JSON into an empty list, and orEmpty covers Gson returning
        // null.
        return runCatching { gson.fromJson<List<TestToggle>>(json, toggleListType) }.getOrNull().orEmpty()
    }

    /**
     * True unless the flag is stored as true; an absent flag counts as true.
     */
    override suspend fun isTestMode(): Boolean = read { SubscriptionPromoBannerClosedFlow(it) } != true

    /**
     * Reads the same reader as isPaymentLinked.
     */
    override suspend fun isCardOfferBound(): Boolean = read { BindCardOfferFlow(it) } ?: false

    override suspend fun setCardOfferBind(isCardOfferBind: Boolean) = write(BindCardOfferSetter(isCardOfferBind))

    override suspend fun setShowed(isShowed: Boolean) =
        write { with(SnowScooterOnboardingWriter(isShowed)) { it.invoke() } }

    override suspend fun setCulture(culture: String) = put(stringPreferencesKey("USER_PLACE_CULTURE"), culture)

    // Stamps when the insurance sale was offered; getLastRideTime reads it back.
    override suspend fun clearCachedData() = put(longPreferencesKey("INSURANCE_SALE_SHOW_TIME_MS"), System.currentTimeMillis())

    private companion object {
        // Gson instances are thread-safe, so every call shares this one.
        val gson = Gson()
        // The anonymous TypeToken keeps the generic List<TestToggle> type that erasure would lose,
        // so Gson builds TestToggle items instead of maps.
        val toggleListType = object : TypeToken<List<TestToggle>>() {}.type
    }
}
