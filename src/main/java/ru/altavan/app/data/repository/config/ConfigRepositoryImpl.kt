/*
 * Wraps the shared Firebase Remote Config instance. The init block sets fetch settings and
 * registers an in-app default for all but one of the keys the getters read, so the getters return
 * usable values before any network call. updateRemoteConfig fetches and, on success, activates the
 * server values, and after that the same getters return them. Each getter reads one key from the
 * companion constants; numbers are read as Long and narrowed to Int where the interface asks for
 * Int. The two battery thresholds fall back to their defaults when the stored value is not
 * positive.
 */
package ru.altavan.app.data.repository.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ru.altavan.app.analytics.Logger

class ConfigRepositoryImpl(): ConfigRepository {
    /**
     * Remote Config parameter names. Each string must match the key defined on the server, or the
     * getter keeps returning the local default.
     */
    companion object {
        private const val DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION =
                "display_panels_go_through_full_registration"
        private const val IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS =
                "require_name_when_registering"
        private const val MIN_ANDROID_APP_VERSION = "min_android_app_version"
        private const val TRIPS_TO_RATE_APP = "trips_to_rate_app"
        private const val MIN_SCALE_MAP = "min_scale_map"
        private const val MAX_SCALE_MAP = "max_scale_map"
        private const val MAX_SCALE_VISIBILITY_ZONE_USE_PIN = "max_scale_visibility_zone_use_pin"
        private const val MIN_SCALE_VISIBILITY_ZONE_END_POLYGON = "min_scale_visibility_zone_end_polygon"
        private const val MIN_SCALE_VISIBILITY_ZONE_END_PIN = "min_scale_visibility_zone_end_pin"
        private const val MIN_SCALE_VISIBILITY_BIKE_MINI = "min_scale_visibility_bike_mini"
        private const val MIN_SCALE_VISIBILITY_BIKE_PIN = "min_scale_visibility_bike_pin"
        private const val SHOW_POWER_RESERVE_IN_KM = "show_power_reserve_in_km"
        private const val MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR = "min_charge_for_free_batteryIndicator"
        private const val SEND_COMPACT_SIZED_FINISH_RENT_PHOTO = "send_compact_sized_finish_rent_photo"
        private const val WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS = "width_of_the_photo_problems_of_users"
        private const val MINIMUM_BALANCE_FOR_RENT = "minimum_balance_for_rent"
        private const val MINIMUM_NUMBER_OF_STARS_TO_OPEN_THE_APP_STORE =
                "minimum_number_of_stars_to_open_the_app_store"
        private const val ACTIVATION_INSURANCE = "activation_insurance"
        private const val INSURANCE_PHONENUMBER = "insurance_phonenumber"
        private const val INSURANCE_URL_DETAILED_CONDITIONS = "insurance_url_detailed_conditions"
        private const val ENTER_EMAIL_FOR_BONUSES = "enter_email_for_bonuses"
        private const val SHOW_PAYMENT_ALERT = "show_payment_alert"
        private const val SHOW_GREEN_BATTERY = "show_green_battery"
        private const val SHOW_YELLOW_BATTERY = "show_yellow_battery"
        private const val SHOW_BATTERY_PERCENT = "show_battery_percent"
        private const val BONUS_PARKING_CIRCLE_DIAMETER = "bonus_parking_circle_diameter"
    }
    /**
     * Passed to fetch as the cache lifetime in seconds. A fetch within 10 s of the previous
     * successful one is served from cache instead of the server.
     */
    private val cacheExpirationSec = 10L
    /**
     * Process-wide singleton, so the settings and defaults applied here affect every other reader
     * of the default app's Remote Config.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Used both as the registered default and as the fallback when getGreenCharge sees a
     * non-positive value.
     */
    private val defaultGreenCharge = 60
    /**
     * Used both as the registered default and as the fallback when getYellowCharge sees a
     * non-positive value.
     */
    private val defaultYellowCharge = 30

    /**
     * Runs at construction, before any fetch, so getters called right away return the values from
     * this map.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        remoteConfig.setConfigSettings(configSettings)
        // Entries are Boolean, Int or String. Remote Config converts them on read, so the Int
        // entries are read back through getLong.
        val map = mutableMapOf<String, Any>(
                DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION to true,
                IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS to true,
                MIN_ANDROID_APP_VERSION to 880,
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
                SHOW_GREEN_BATTERY to defaultGreenCharge,
                SHOW_YELLOW_BATTERY to defaultYellowCharge
        )
        // Defaults stay in effect for any key the server does not provide, even after activation.
        remoteConfig.setDefaults(map)
    }

    /**
     * The fetch is asynchronous and this method returns at once. New values become visible to the
     * getters only after activateFetched runs in the success callback. A failed fetch is only
     * logged and leaves the previously active values in place.
     */
    override fun updateRemoteConfig() {
        remoteConfig.fetch(cacheExpirationSec).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Logger.writeCommonDebugLog(this.javaClass.simpleName, "Fetch Succeeded")
                remoteConfig.activateFetched()
            }
            else
                Logger.writeCommonDebugLog(this.javaClass.simpleName, "Fetch Failed")
        }
    }

    override fun getIsDisplayPanelFullRegistration(): Boolean =
            remoteConfig.getBoolean(DISPLAY_PANELS_GO_THROUGH_FULL_REGISTRATION)
    override fun getIsNameRequiredForBankCardOperations(): Boolean =
            remoteConfig.getBoolean(IS_NAME_REQUIRED_FOR_BANK_CARD_OPERATIONS)
    /**
     * A default of 3 is stored as a number, read as Long 3 and returned as Int 3.
     */
    override fun getTripsToRateApp(): Int =
            remoteConfig.getLong(TRIPS_TO_RATE_APP).toInt()
    override fun getMinAppVersion(): Int =
            remoteConfig.getLong(MIN_ANDROID_APP_VERSION).toInt()
    override fun isNeedShowPowerReserveInKm(): Boolean =
            remoteConfig.getBoolean(SHOW_POWER_RESERVE_IN_KM)
    /**
     * Backed by MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR, whose default is 40.
     */
    override fun getMaxBatteryPercentage(): Int =
            remoteConfig.getLong(MIN_CHARGE_FOR_FREE_BATTERY_INDICATOR).toInt()
    /**
     * No default is registered for this key in init, so until an activated fetch supplies it the
     * library returns 0.0.
     */
    override fun getBonusZoneDiameter(): Double =
            remoteConfig.getDouble(BONUS_PARKING_CIRCLE_DIAMETER)
    override fun getFinishRentPhotoIsCompact(): Boolean =
            remoteConfig.getBoolean(SEND_COMPACT_SIZED_FINISH_RENT_PHOTO)
    override fun getWidthForPhotoProblems(): Long =
            remoteConfig.getLong(WIDTH_OF_THE_PHOTO_PROBLEMS_OF_USERS)
    override fun getMinimumBalanceRent(): Long =
            remoteConfig.getLong(MINIMUM_BALANCE_FOR_RENT)
    override fun getNumberOsStarsToOpenTheAppStore(): Int =
            remoteConfig.getLong(MINIMUM_NUMBER_OF_STARS_TO_OPEN_THE_APP_STORE).toInt()
    override fun getActivationInsurance(): Boolean =
            remoteConfig.getBoolean(ACTIVATION_INSURANCE)
    override fun getInsurancePhonenumber(): String =
            remoteConfig.getString(INSURANCE_PHONENUMBER)
    override fun getUrlInsuranceDetailedConditions(): String =
            remoteConfig.getString(INSURANCE_URL_DETAILED_CONDITIONS)
    override fun getIsEnterEmailForBonuses(): Boolean =
            remoteConfig.getBoolean(ENTER_EMAIL_FOR_BONUSES)
    override fun getIsShowPaymentAlert(): Boolean =
            remoteConfig.getBoolean(SHOW_PAYMENT_ALERT)
    /**
     * Backed by SHOW_BATTERY_PERCENT, whose default is false.
     */
    override fun isShowFbCharge(): Boolean =
            remoteConfig.getBoolean(SHOW_BATTERY_PERCENT)
    /**
     * Non-positive values fall back to 60, and that includes the 0 the library returns for an
     * entry it cannot read as a number. A remote 0 or -10 gives 60; a remote 75 gives 75.
     */
    override fun getGreenCharge(): Int {
        val greenCharge = remoteConfig.getLong(SHOW_GREEN_BATTERY).toInt()
        return when {
            greenCharge <= 0 -> defaultGreenCharge
            greenCharge > 0 -> greenCharge
            else -> defaultGreenCharge
        }
    }
    /**
     * Same rule as getGreenCharge with a fallback of 30: a remote -5 gives 30, and a remote 20
     * gives 20.
     */
    override fun getYellowCharge(): Int {
        val yellowCharge = remoteConfig.getLong(SHOW_YELLOW_BATTERY).toInt()
        return when {
            yellowCharge <= 0 -> defaultYellowCharge
            yellowCharge > 0 -> yellowCharge
            else -> defaultYellowCharge
        }
    }
}
