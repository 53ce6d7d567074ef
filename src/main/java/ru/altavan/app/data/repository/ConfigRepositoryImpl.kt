/*
 * Wraps one Firebase Remote Config instance as the app's source of tunable settings. The
 * constructor registers in-app defaults, updateRemoteConfig fetches and activates server values,
 * and each getter reads one key synchronously from whatever values are active at that moment.
 * Until a fetch is activated, getters return the init-block defaults, or the library's static
 * default for a key that has none. Numeric keys are read as Long and narrowed to Int where the
 * interface needs Int, and the two battery thresholds fall back to local fields when the server
 * value is not positive.
 */
package ru.altavan.app.data.repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import ru.altavan.app.Logger

class ConfigRepositoryImpl : ConfigRepository {
    /**
     * Library singleton for the default app, so values activated or defaulted here are seen by
     * every other getInstance caller in the process.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Passed to fetch as the minimum interval in seconds, so a fetch within 10 seconds of the last
     * successful one may be served from the cache.
     */
    private val cacheExpirationSec = 10L

    /**
     * Local fallbacks for the green and yellow thresholds; they also seed the matching Remote
     * Config defaults, so with no server value both paths give the same number.
     */
    private var greenCharge = 60
    private var yellowCharge = 30

    /**
     * Both calls below are asynchronous and not awaited, so a getter called right after
     * construction can run before the defaults are stored; the empty builder leaves the library's
     * default fetch settings.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(
            mutableMapOf<String, Any>(
                DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION to true,
                IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS to true,
                MIN_ANDROID_APP_VERSION to 744,
                TRIPS_TO_RATE_APP to 3,
                SHOW_POWER_RESERVE_IN_KM to false,
                MIN_SCALE_MAP to 8,
                MAX_SCALE_MAP to 20,
                MAX_SCALE_VISIBILITY_ZONE_USE_PIN to 10,
                MIN_SCALE_VISIBILITY_ZONE_END_POLYGON to 18,
                MIN_SCALE_VISIBILITY_ZONE_END_PIN to 16,
                MIN_SCALE_VISIBILITY_BIKE_MINI to 10,
                MIN_SCALE_VISIBILITY_BIKE_PIN to 16,
                SHOW_POWER_RESERVE_IN_KM to false,
                MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR to 40,
                SEND_COMPACT_SIZED_FINISH_RENT_PHOTO to true,
                WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS to 200,
                MINIMUM_NUMBER_OF_STARS_TO_OPEN_THE_APP_STORE to 4,
                WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS to 200,
                MINIMUM_BALANCE_FOR_RENT to 0,
                ACTIVATION_INSURANCE to false,
                INSURANCE_PHONENUMBER to "+7 000 000 0 000",
                INSURANCE_URL_DETAILED_CONDITIONS to "http://insurance.example/docs/insurance.pdf",
                ENTER_EMAIL_FOR_BONUSES to false,
                SHOW_PAYMENT_ALERT to false,
                SHOW_BATTERY_PERCENT to false,
                SHOW_GREEN_BATTERY to greenCharge,
                SHOW_YELLOW_BATTERY to yellowCharge
            )
        )
    }

    /**
     * Returns at once and the listener runs later on the main thread. Only a successful fetch is
     * activated, and activate's own result is not observed; a failed fetch is only logged, leaving
     * the previously active or default values in place.
     */
    override fun updateRemoteConfig() {
        remoteConfig.fetch(cacheExpirationSec)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    Logger.writeCommonDebugLog(javaClass.simpleName, "Fetch Succeeded")
                    remoteConfig.activate()
                } else {
                    Logger.writeCommonDebugLog(javaClass.simpleName, "Fetch Failed")
                }
            }
    }

    override fun getIsDisplayPanelFullRegistration(): Boolean {
        return remoteConfig.getBoolean(DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION)
    }

    override fun getIsNameRequiredForBankCardOperations(): Boolean {
        return remoteConfig.getBoolean(IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS)
    }

    override fun getTripsToRateApp(): Int {
        return remoteConfig.getLong(TRIPS_TO_RATE_APP).toInt()
    }

    override fun getMinAppVersion(): Int {
        return remoteConfig.getLong(MIN_ANDROID_APP_VERSION).toInt()
    }

    override fun isNeedShowPowerReserveInKm(): Boolean {
        return remoteConfig.getBoolean(SHOW_POWER_RESERVE_IN_KM)
    }

    /**
     * Reads min_charge_for_free_batteryIndicator, so with no server value this returns its default
     * of 40.
     */
    override fun getMaxBatteryPercentage(): Int {
        return remoteConfig.getLong(MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR).toInt()
    }

    /**
     * This key has no default in the init block, so until the server supplies one, getDouble
     * returns the library's static default of 0.0.
     */
    override fun getBonusZoneDiameter(): Double {
        return remoteConfig.getDouble(BONUS_PARKING_CIRCLE_DIAMETER)
    }

    override fun getFinishRentPhotoIsCompact(): Boolean {
        return remoteConfig.getBoolean(SEND_COMPACT_SIZED_FINISH_RENT_PHOTO)
    }

    override fun getWidthForPhotoProblems(): Long {
        return remoteConfig.getLong(WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS)
    }

    override fun getMinimumBalanceRent(): Long {
        return remoteConfig.getLong(MINIMUM_BALANCE_FOR_RENT)
    }

    override fun getNumberOsStarsToOpenTheAppStore(): Int {
        return remoteConfig.getLong(MINIMUM_NUMBER_OF_STARS_TO_OPEN_THE_APP_STORE).toInt()
    }

    override fun getActivationInsurance(): Boolean {
        return remoteConfig.getBoolean(ACTIVATION_INSURANCE)
    }

    override fun getInsurancePhonenumber(): String {
        return remoteConfig.getString(INSURANCE_PHONENUMBER)
    }

    override fun getUrlInsuranceDetailedConditions(): String {
        return remoteConfig.getString(INSURANCE_URL_DETAILED_CONDITIONS)
    }

    override fun getIsEnterEmailForBonuses(): Boolean {
        return remoteConfig.getBoolean(ENTER_EMAIL_FOR_BONUSES)
    }

    override fun getIsShowPaymentAlert(): Boolean {
        return remoteConfig.getBoolean(SHOW_PAYMENT_ALERT)
    }

    override fun isShowFbCharge(): Boolean {
        return remoteConfig.getBoolean(SHOW_BATTERY_PERCENT)
    }

    /**
     * A positive server value wins and anything else falls back to greenCharge: show_green_battery
     * set to 75 returns 75, while 0 or -5 returns 60.
     */
    override fun getGreenCharge(): Int {
        val fbCharge = remoteConfig.getLong(SHOW_GREEN_BATTERY).toInt()
        return when {
            fbCharge > 0 -> fbCharge
            greenCharge <= 0 -> greenCharge
            else -> greenCharge
        }
    }

    /**
     * Same rule with yellowCharge: a server value of 20 returns 20, while 0 returns 30.
     */
    override fun getYellowCharge(): Int {
        val fbCharge = remoteConfig.getLong(SHOW_YELLOW_BATTERY).toInt()
        return when {
            fbCharge > 0 -> fbCharge
            yellowCharge <= 0 -> yellowCharge
            else -> yellowCharge
        }
    }

    /**
     * Server parameter names, which do not always match the constant names
     * (IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS reads require_name_when_registering), so a string
     * changes only together with the server configuration.
     */
    companion object {
        private const val DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION = "display_panels_go_through_full_registration"
        private const val IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS = "require_name_when_registering"
        private const val MIN_ANDROID_APP_VERSION = "min_android_app_version"
        private const val TRIPS_TO_RATE_APP = "trips_to_rate_app"
        private const val SHOW_POWER_RESERVE_IN_KM = "show_power_reserve_in_km"
        private const val MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR = "min_charge_for_free_batteryIndicator"
        private const val BONUS_PARKING_CIRCLE_DIAMETER = "bonus_parking_circle_diameter"
        private const val WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS = "width_of_the_photo_problems_of_users"
        private const val SEND_COMPACT_SIZED_FINISH_RENT_PHOTO = "send_compact_sized_finish_rent_photo"
        private const val MIN_SCALE_MAP = "min_scale_map"
        private const val MAX_SCALE_MAP = "max_scale_map"
        private const val MAX_SCALE_VISIBILITY_ZONE_USE_PIN = "max_scale_visibility_zone_use_pin"
        private const val MIN_SCALE_VISIBILITY_ZONE_END_POLYGON = "min_scale_visibility_zone_end_polygon"
        private const val MIN_SCALE_VISIBILITY_ZONE_END_PIN = "min_scale_visibility_zone_end_pin"
        private const val MIN_SCALE_VISIBILITY_BIKE_MINI = "min_scale_visibility_bike_mini"
        private const val MIN_SCALE_VISIBILITY_BIKE_PIN = "min_scale_visibility_bike_pin"
        private const val MINIMUM_NUMBER_OF_STARS_TO_OPEN_THE_APP_STORE = "minimum_number_of_stars_to_open_the_app_store"
        private const val MINIMUM_BALANCE_FOR_RENT = "minimum_balance_for_rent"
        private const val ACTIVATION_INSURANCE = "activation_insurance"
        private const val INSURANCE_PHONENUMBER = "insurance_phonenumber"
        private const val INSURANCE_URL_DETAILED_CONDITIONS = "insurance_url_detailed_conditions"
        private const val ENTER_EMAIL_FOR_BONUSES = "enter_email_for_bonuses"
        private const val SHOW_PAYMENT_ALERT = "show_payment_alert"
        private const val SHOW_BATTERY_PERCENT = "show_battery_percent"
        private const val SHOW_GREEN_BATTERY = "show_green_battery"
        private const val SHOW_YELLOW_BATTERY = "show_yellow_battery"
    }
}
