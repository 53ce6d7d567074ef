/*
 * Keeps settings, auth tokens and cached server data in one singleton, split between the default
 * SharedPreferences and Hawk. Primitives and strings mostly go to SharedPreferences, while lists,
 * nullable response objects and a few flags go to Hawk. Every getter returns a fixed default when
 * its key is absent. The five token and expiration setters and debugServerUrl write with the
 * blocking commit(); the other SharedPreferences setters use apply(). clearAll empties both
 * stores, and clearAuthData drops only the SharedPreferences token entries.
 */
package ru.altavan.app.data.storage

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.orhanobut.hawk.Hawk

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.domain.entity.daily_pass.SolteTiaPromotionSessions
import ru.altavan.app.ui.main.map.data.SupportAddress
import ru.altavan.app.ui.splash.SplashMessage
import java.util.Date

object StorageRepositoryImpl : StorageRepository {

    /**
     * Fallback returned by countryCode until a code has been stored.
     */
    private const val DEFAULT_CODE = 7

    /**
     * Each key string is what installed apps already have on disk. Changing one makes that
     * property read its default, just as on a fresh install.
     */
    private const val POINTS_KEY = "points_key"

    //Bike key
    private const val BIKE_NUMBER_KEY = "bike_number"
    private const val BIKE_MODELS_KEY = "bike_models"

    //PROFILE BONUSES
    private const val PROFILE_BONUSES_KEY = "profile_bonuses_key"

    //DEPOSIT AMOUNT
    private const val DEPOSIT_AMOUNT_KEY = "deposit_amount_key"

    private const val BANK_CARDS = "bank_cards"

    //Splash screen messages
    private const val SPLASH_MESSAGES = "splash_messages"

    private const val TOKEN = "token"
    /**
     * The key string differs from the constant name. Keep it as is so stored expiration values
     * stay readable.
     */
    private const val TOKEN_EXPIRATION = "lastTokenUpdate"
    private const val REFRESH_TOKEN = "refreshtoken"
    private const val PHONE_NUMBER = "phoneNumber"
    private const val COUNTRY_CODE = "countryCode"
    private const val REGION_CODE = "regionCode"
    private const val COUNTRY_NAME = "countryName"
    private const val BLUETOOTH_TOKEN = "bluetooth_token"
    private const val IS_APP_RATED = "is_app_rated"

    // Счетчик открытий инструкции по использованию скутеров
    private const val SCOOTER_INSTRUCTION_VIEWS_COUNT = "scooter_instruction_views_count"
    private const val FIRST_START = "first_start"
    private const val BIND_CARD_OFFER = "bind_card_offer"
    private const val NEED_UPDATE_NOTIFICATION_TOKEN_KEY = "need_update_notification_token_key"
    private const val IS_FIRST_LAUNCH = "is_first_launch"
    private const val LEGAL_CHECK = "legal_check"

    private const val PUSH_TOKEN = "push_token"

    private const val DEBUG_SERVER_URL = "debug_server_url"

    private const val EMAIL_SUPPORT = "email_support"
    private const val TELEGRAM_SUPPORT = "telegram_support"
    private const val WHATSAPP_SUPPORT = "whatsapp_support"
    private const val VIBER_SUPPORT = "viber_support"

    private const val JET_TELEGRAM_SUPPORT = "jet_telegram_support"
    private const val JET_WHATSAPP_SUPPORT = "jet_whatsapp_support"
    private const val JET_VIBER_SUPPORT = "jet_viber_support"

    private const val PLUS_ONBOARDING_SHOW = "plus_onboarding_show"

    private const val REVIEW_TIMES_SHOWN = "ru.altavan.review_times_shown"

    private const val PLUS_CANCEL_ENABLED = "plus_cancel_enabled"
    private const val PLUS_RENEW_ENABLED = "plus_renew_enabled"
    private const val PLUS_SUPPORT_ENABLED = "plus_support_enabled"

    private const val CLIENT_TOKEN = "client_token"
    private const val CLIENT_TOKEN_EXPIRATION = "client_token_expiration"

    private const val DAILY_PASS_PROMOTION_SESSIONS = "daily_pass_promotion_sessions"

    private const val IS_REGISTRATION_CARD_ATTACH_STEP_PASSED = "is_registration_card_attach_step_passed"

    private const val LAST_NEWS_READ_DATE = "last_news_read_date"

    /**
     * Created on first access from App.context, so App.context must be usable before any
     * SharedPreferences-backed property is touched.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(App.context)
    }

    /**
     * After this, every getter falls back to its default. For example, isFirstLaunch reads true
     * again and countryName reads "Россия".
     */
    override fun clearAll() {
        prefs.edit().clear().commit()
        Hawk.deleteAll()
    }

    /**
     * Each removal is its own blocking commit. Afterwards token and refreshToken read null,
     * clientToken reads "", and both expirations read -1. Phone, push token and all Hawk data are
     * kept.
     */
    override fun clearAuthData() {
        prefs.edit().remove(CLIENT_TOKEN).commit()
        prefs.edit().remove(CLIENT_TOKEN_EXPIRATION).commit()

        prefs.edit().remove(REFRESH_TOKEN).commit()
        prefs.edit().remove(TOKEN).commit()
        prefs.edit().remove(TOKEN_EXPIRATION).commit()
    }

    /**
     * Each read yields a list object, which is a new empty list when nothing is stored. Changes to
     * it persist only when the list is assigned back through this setter.
     */
    override var splashMessages: MutableList<SplashMessage>
        get() = Hawk.get(SPLASH_MESSAGES, mutableListOf<SplashMessage>())
        set(item) {
            Hawk.put<MutableList<SplashMessage>>(SPLASH_MESSAGES, item)
        }

    override var vehicleModels: List<VehicleModel>
        get() = Hawk.get(BIKE_MODELS_KEY, emptyList<VehicleModel>())
        set(models) {
            Hawk.put(BIKE_MODELS_KEY, models)
        }

    override var depositAmount: Double
        get() = Hawk.get(DEPOSIT_AMOUNT_KEY, 0.0)
        set(amount) {
            Hawk.put(DEPOSIT_AMOUNT_KEY, amount)
        }

    /**
     * Reads null until bonuses have been stored.
     */
    override var profileBonuses: BonusesProfileResponse?
        get() = Hawk.get(PROFILE_BONUSES_KEY)
        set(bonuses) {
            Hawk.put(PROFILE_BONUSES_KEY, bonuses)
        }

    override var bankCards: List<CardsResponse>
        get() = Hawk.get(BANK_CARDS, emptyList<CardsResponse>())
        set(cards) {
            Hawk.put(BANK_CARDS, cards)
        }

    /**
     * Reads "" when no number has been stored.
     */
    override var bikeNumber: String
        get() = Hawk.get<String>(BIKE_NUMBER_KEY, "")
        set(model) {
            Hawk.put<String>(BIKE_NUMBER_KEY, model)
        }

    override var searchPoints: List<MapCoordinates>
        get() = Hawk.get(POINTS_KEY, emptyList<MapCoordinates>())
        set(points) {
            Hawk.put(POINTS_KEY, points)
        }

    /**
     * Reads null when absent, including right after clearAuthData. commit() writes to disk before
     * returning, so a token set just before the process dies is not lost.
     */
    override var token: String?
        get() = prefs.getString(TOKEN, null)
        set(token) {
            prefs.edit().putString(TOKEN, token).commit()
        }


    override var refreshToken: String?
        get() = prefs.getString(REFRESH_TOKEN, null)
        set(refreshToken) {
            prefs.edit().putString(REFRESH_TOKEN, refreshToken).commit()
        }

    /**
     * Reads -1 when nothing is stored; the getter applies no unit or conversion.
     */
    override var tokenExpiration: Long
        get() = prefs.getLong(TOKEN_EXPIRATION, -1L)
        set(value) {
            prefs.edit().putLong(TOKEN_EXPIRATION, value).commit()
        }

    /**
     * The elvis operator covers getString's nullable platform return, so callers always get a
     * non-null string.
     */
    override var phoneNumber: String
        get() = prefs.getString(PHONE_NUMBER, "") ?: ""
        set(value) {
            prefs.edit().putString(PHONE_NUMBER, value).apply()
        }

    override var countryCode: Int
        get() = prefs.getInt(COUNTRY_CODE, DEFAULT_CODE)
        set(value) {
            prefs.edit().putInt(COUNTRY_CODE, value).apply()
        }

    /**
     * This default and countryName's default apply together when nothing is stored, so a fresh
     * install reads "RU" with "Россия".
     */
    override var regionCode: String
        get() = prefs.getString(REGION_CODE, "RU") ?: "RU"
        set(value) {
            prefs.edit().putString(REGION_CODE, value).apply()
        }

    override var countryName: String
        get() = prefs.getString(COUNTRY_NAME, "Россия") ?: "Россия"
        set(value) {
            prefs.edit().putString(COUNTRY_NAME, value).apply()
        }

    /**
     * Reads 0 until a token is stored.
     */
    override var bluetoothToken: Int
        get() = prefs.getInt(BLUETOOTH_TOKEN, 0)
        set(token) {
            prefs.edit().putInt(BLUETOOTH_TOKEN, token).apply()
        }

    /**
     * Defaults to true, so it reads true on a fresh install and after clearAll until false is
     * stored.
     */
    override var needUpdateNotificationToken: Boolean
        get() = prefs.getBoolean(NEED_UPDATE_NOTIFICATION_TOKEN_KEY, true)
        set(value) {
            prefs.edit().putBoolean(NEED_UPDATE_NOTIFICATION_TOKEN_KEY, value).apply()
        }

    override var isAppRated: Boolean
        get() = prefs.getBoolean(IS_APP_RATED, false)
        set(value) {
            prefs.edit().putBoolean(IS_APP_RATED, value).apply()
        }

    override var isRegistrationCardAttachStepPassed: Boolean
        get() = prefs.getBoolean(IS_REGISTRATION_CARD_ATTACH_STEP_PASSED, false)
        set(value) {
            prefs.edit().putBoolean(IS_REGISTRATION_CARD_ATTACH_STEP_PASSED, value).apply()
        }

    /**
     * The setter only stores a value. Counting a view means reading the count, adding one and
     * assigning the result back.
     */
    override var scooterInstructionViewsCount: Long
        get() = prefs.getLong(SCOOTER_INSTRUCTION_VIEWS_COUNT, 0L)
        set(value) {
            prefs.edit().putLong(SCOOTER_INSTRUCTION_VIEWS_COUNT, value).apply()
        }

    /**
     * Kept under a separate Hawk key from isFirstStart; both default to true and change
     * independently.
     */
    override var isFirstLaunch: Boolean
        get() = Hawk.get(IS_FIRST_LAUNCH, true)
        set(value) {
            Hawk.put(IS_FIRST_LAUNCH, value)
        }

    override var isFirstStart: Boolean
        get() = Hawk.get(FIRST_START, true)
        set(isFirstStart) {
            Hawk.put(FIRST_START, isFirstStart)
        }

    /**
     * Defaults to false when never set.
     */
    override var isCardOfferBind: Boolean
        get() = Hawk.get(BIND_CARD_OFFER, false)
        set(isCardOfferBind) {
            Hawk.put(BIND_CARD_OFFER, isCardOfferBind)
        }

    override var legalShow: Boolean
        get() = Hawk.get(LEGAL_CHECK, false)
        set(legalShow) {
            Hawk.put(LEGAL_CHECK, legalShow)
        }

    override var pushToken: String
        get() = prefs.getString(PUSH_TOKEN, "") ?: ""
        set(value) {
            prefs.edit().putString(PUSH_TOKEN, value).apply()
        }

    /**
     * Falls back to the first entry of R.array.server_debug_urls. If that array is empty, the
     * fallback is null, getString returns null and the property yields "".
     */
    override var debugServerUrl: String
        get() {
            val defaultValue = App.context.resources.getStringArray(R.array.server_debug_urls).firstOrNull()
            return prefs.getString(DEBUG_SERVER_URL, defaultValue) ?: ""
        }
        set(value) {
            // Committed synchronously, like the token keys.
            prefs.edit().putString(DEBUG_SERVER_URL, value).commit()
        }

    override var emailSupport: String
        get() = prefs.getString(EMAIL_SUPPORT, "") ?: ""
        set(value) {
            prefs.edit().putString(EMAIL_SUPPORT, value).apply()
        }

    override var telegramSupport: String
        get() = prefs.getString(TELEGRAM_SUPPORT, "") ?: ""
        set(value) {
            prefs.edit().putString(TELEGRAM_SUPPORT, value).apply()
        }

    /**
     * The structured Jet contacts live in Hawk under their own keys. They are independent of the
     * plain string contacts in SharedPreferences, and each reads null until stored.
     */
    override var jetTelegramSupport: SupportAddress.JetTg?
        get() = Hawk.get(JET_TELEGRAM_SUPPORT)
        set(value) {
            Hawk.put(JET_TELEGRAM_SUPPORT, value)
        }

    override var whatsAppSupport: String
        get() = prefs.getString(WHATSAPP_SUPPORT, "") ?: ""
        set(value) {
            prefs.edit().putString(WHATSAPP_SUPPORT, value).apply()
        }

    override var jetWhatsAppSupport: SupportAddress.JetWhatsapp?
        get() = Hawk.get(JET_WHATSAPP_SUPPORT)
        set(value) {
            Hawk.put(JET_WHATSAPP_SUPPORT, value)
        }

    override var viberSupport: String
        get() = prefs.getString(VIBER_SUPPORT, "") ?: ""
        set(value) {
            prefs.edit().putString(VIBER_SUPPORT, value).apply()
        }

    override var jetViberSupport: SupportAddress.JetViber?
        get() = Hawk.get(JET_VIBER_SUPPORT)
        set(value) {
            Hawk.put(JET_VIBER_SUPPORT, value)
        }

    /**
     * Defaults to true, unlike the three subscription flags below, which default to false.
     */
    override var onBoardingShow: Boolean
        get() = prefs.getBoolean(PLUS_ONBOARDING_SHOW, true)
        set(value) {
            prefs.edit().putBoolean(PLUS_ONBOARDING_SHOW, value).apply()
        }

    /**
     * Reads 0 until a count is stored; increments must be written back by the caller.
     */
    override var inAppReviewShownTimes: Int
        get() = prefs.getInt(REVIEW_TIMES_SHOWN, 0)
        set(value) {
            prefs.edit().putInt(REVIEW_TIMES_SHOWN, value).apply()
        }

    override var subCancelEnabled: Boolean
        get() = prefs.getBoolean(PLUS_CANCEL_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(PLUS_CANCEL_ENABLED, value).apply()
        }

    override var subRenewEnabled: Boolean
        get() = prefs.getBoolean(PLUS_RENEW_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(PLUS_RENEW_ENABLED, value).apply()
        }

    override var subSupportEnabled: Boolean
        get() = prefs.getBoolean(PLUS_SUPPORT_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(PLUS_SUPPORT_ENABLED, value).apply()
        }

    /**
     * Reads -1 when absent and is removed by clearAuthData together with clientToken.
     */
    override var clientTokenExpiration: Long
        get() = prefs.getLong(CLIENT_TOKEN_EXPIRATION, -1L)
        set(value) {
            prefs.edit().putLong(CLIENT_TOKEN_EXPIRATION, value).commit()
        }

    /**
     * Unlike token, this reads "" rather than null when absent.
     */
    override var clientToken: String
        get() = prefs.getString(CLIENT_TOKEN, "") ?: ""
        set(value) {
            prefs.edit().putString(CLIENT_TOKEN, value).commit()
        }

    /**
     * Stored under the DAILY_PASS_PROMOTION_SESSIONS key and reads null until sessions are stored.
     */
    override var solteTiaPromotionSessions: SolteTiaPromotionSessions?
        get() = Hawk.get(DAILY_PASS_PROMOTION_SESSIONS)
        set(value) {
            Hawk.put(DAILY_PASS_PROMOTION_SESSIONS, value)
        }

    /**
     * When the news list was last loaded; the epoch until then, so every news item reads unread.
     */
    fun getLastNewsReadDate(): Date = Date(prefs.getLong(LAST_NEWS_READ_DATE, 0L))

    /**
     * Stores epoch milliseconds with apply(). getLastNewsReadDate rebuilds the Date from them, so
     * Date(1500) reads back as Date(1500). Neither method overrides the interface, so callers must
     * use this object directly.
     */
    fun putLastNewsReadDate(date: Date) {
        prefs.edit().putLong(LAST_NEWS_READ_DATE, date.time).apply()
    }
}
