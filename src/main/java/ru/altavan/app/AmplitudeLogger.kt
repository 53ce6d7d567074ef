/*
 * Turns app, login, map, card and rental moments into named events sent through the Amplitude SDK,
 * and sets the user properties sent with them. Each public event method builds an ordered list of
 * key–value pairs from the private key constants. It passes that list through setEventProperty to
 * get a JSONObject, then hands the object and an event name to logAmplitude, which sends it
 * through the default Amplitude.getInstance() client. The only changing state is the timestamp
 * that limits how often the map-screen event is sent. setupUserProperties reads the stored phone
 * number, profile, bonuses and bank cards, pushes them as user properties, and then sets the user
 * id.
 */
package ru.altavan.app

import android.Manifest
import android.util.Log
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.domain.feature_toggle.ConfigInteractorProvider
import ru.altavan.app.utils.CountryUtil
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.PermissionUtils

/**
 * A Kotlin object, so one instance holds the map-event timestamp for the whole process and every
 * caller shares it.
 */
object AmplitudeLogger {

    /**
     * Value constants: callers pass the public ones in as arguments such as source, state, type or
     * payment method; the private ones are only written here as fixed values.
     */
    private const val EP_VALUES_SESSION_START = "session start"
    const val EP_VALUES_DIRECT = "direct"
    const val EP_SOURCE_MENU = "menu"
    /**
     * Same text as the private EP_VALUES_INSTALL, but public so callers can pass it as a Source;
     * appInstallLog writes the private one as the Launch value.
     */
    const val EP_SOURCE_INSTALL = "install"
    const val EP_VALUES_ENABLE = "enable"
    const val EP_VALUES_DISABLE = "disable"
    const val EP_VALUES_SCOOTER = "scooter"
    const val EP_VALUES_BIKE = "bike"
    const val EP_VALUES_PUSH_NOTIFICATION = "push notification"
    const val EP_SOURCE_RIDE = "ride"
    const val EP_SOURCE_BONUS = "bonus"
    const val EP_PERMINUTE = "perminute"
    const val EP_FIXED = "fixed"
    const val EP_VALUES_METHOD_CARD = "Card"
    const val EP_VALUES_METHOD_GOOGLE_PAY = "Google Pay"
    private const val EP_VALUES_INSTALL = "install"

    /**
     * Property keys: each string is the exact key that appears in the event's JSON, so changing
     * one changes the data sent.
     */
    private const val EP_NAME_LAUNCH = "Launch"
    private const val EP_NAME_AUTH = "Auth"
    private const val EP_NAME_CHARGE = "Charge"
    private const val EP_NAME_CHARGE_LEVEL = "Charge Level"
    private const val EP_NAME_ERROR_TYPE = "Error Type"
    private const val EP_NAME_SOURCE = "Source"
    private const val EP_NAME_RESULT = "Result"
    private const val EP_NAME_TYPE = "Type"
    private const val EP_NAME_AUTH_TYPE = "Auth type"
    private const val EP_NAME_CARD_TYPE = "Card Type"
    private const val EP_NAME_MODEL = "Model Name"
    private const val EP_NAME_QR_CONTENT = "QR content"
    private const val EP_NAME_BOOKING = "Booking"
    private const val EP_NAME_ORDERS = "Orders"
    private const val EP_NAME_TARIFF = "Tariff"
    private const val EP_NAME_PAYMENT_METHOD = "Payment method"
    private const val EP_SELECT_TARIFF_TYPE = "Select Tariff Type"
    private const val EP_TARIFF_TYPE = "Tariff Type"
    private const val EP_TARIFF_ACTIVATION_COST = "Tariff Activation Cost"
    private const val EP_TARIFF_MINUTE_COST = "Tariff Minute Cost"
    private const val EP_TARIFF_FIX_COST = "Tariff Fix Cost"
    private const val EP_ESTIMATE_TIME = "Estimate Time"
    private const val EP_ESTIMATE_DISTANCE = "Estimate Distance"
    private const val EP_ZONE_ID = "Zone Id"
    private const val EP_INSURANCE = "Insurance"
    private const val EP_TRANSPORT_ID = "Transport ID"
    private const val EP_DIFFERENCE_SECONDS = "differenceSeconds"
    private const val EP_END_TYPE = "End Type"
    private const val EP_END_ALLOWABLE = "End Allowable"
    private const val EP_USER_LAT = "User Lat"
    private const val EP_USER_LON = "User Lon"
    private const val EP_TRANSPORT_LAT = "Transport Lat"
    private const val EP_TRANSPORT_LON = "Transport Lon"
    private const val EP_VIEW_TARIFF_TYPES = "View Tariff Types"

    /**
     * Event names exactly as sent; changing a string changes the event name the SDK receives.
     */
    private const val APP_INSTALL = "App Install"
    private const val APP_OPEN = "App Open"
    private const val APP_OPEN_VIEW_FAIL = "App Open View Fail"
    private const val APP_CLOSE = "App Close"
    private const val LEGAL_ACCEPT = "Legal Accept"
    private const val VIEW_LEGAL = "View Legal"
    private const val PERMISSION_GPS_SHOW = "Permission GPS Shown"
    private const val PERMISSION_GPS_SELECTED = "Permission GPS Selected"
    private const val PERMISSION_PHOTO_LIBRARY_SHOW = "Permission Photo library Shown"
    private const val PERMISSION_PHOTO_LIBRARY_SELECTED = "Permission Photo library Selected"
    private const val VIEW_LOGIN_SCREEN = "View Login Screen"
    private const val VIEW_PHONE_SCREEN = "View Phone Screen"
    private const val LOGIN_SUCCESS = "Login Success"
    private const val LOGIN_FAIL = "Login Fail"
    private const val LOGOUT_SUCCESS = "Logout Success"
    private const val MAP_SCREEN_SHOW = "Map Screen Shown"
    private const val MAP_TRANSPORT_SHOW = "Map Transport Detail Shown"
    private const val VIEW_BINDING_SCREEN = "View Binding Screen"
    private const val SCANNER_SHOWN = "Scaner Shown"
    private const val BINDING_SUCCESS = "Binding Success"
    private const val BINDING_FAIL = "Binding Fail"
    private const val RENTAL_SUCCESS = "Rental Success"
    private const val RENTAL_FAIL = "Rental Fail"
    private const val RIDE_SUCCESS = "Ride Success"
    private const val RIDE_FAIL = "Ride Fail"
    private const val CLICK_SCAN_BUTTON = "Click Scan Button"
    private const val CLICK_ACTIVATION_BUTTON = "Click Activation Button"
    private const val CLICK_END_RENT = "Click End Button"
    private const val VIEW_FULL_ACTIVATION_SCREEN = "View Full Activation Screen"
    private const val VIEW_ACTIVATION_TRANSPORT_SCREEN = "View Activation Transport Screen"
    private const val VIEW_CONFIRMATION_ACTIVATION_SCREEN = "View Confirmation Activation Screen"
    private const val VIEW_END_SCREEN = "View End Screen"
    private const val WRONG_QR_SCAN = "Wrong QR Scan"

    /**
     * 30 × 60 × 1000 ms. It is an Int and is widened to Long when compared with the millisecond
     * clock.
     */
    private const val THIRTY_MINUTES_IN_MS = 1800000

    /**
     * Wall-clock time of the last Map Screen Shown event sent. Because it starts at 0, the first
     * call after the process starts always passes the 30-minute check.
     */
    private var lastTimeMapShown = 0L

    /**
     * Fills the object in list order, and a later pair with a repeated key overwrites an earlier
     * one. A pair whose value is null leaves its key out, because org.json's put removes the key
     * when given null.
     */
    private fun setEventProperty(propertyEvents: ArrayList<Pair<String, Any?>>): JSONObject {
        val eventProperties = JSONObject()
        try {
            // The try wraps the whole loop, so if put throws for one pair (for example a
            // non-finite Double), the pairs after it are not added and the partly filled object is
            // still returned.
            propertyEvents.forEach { (key, value) ->
                eventProperties.put(key, value)
            }
        } catch (e: JSONException) {
            e.stackTrace
        }
        return eventProperties
    }

    /**
     * Single send point for events with properties; every call goes to the default instance
     * returned by getInstance().
     */
    private fun logAmplitude(event: String, eventProperties: JSONObject) {
        Amplitude.getInstance().logEvent(event, eventProperties)
    }

    /**
     * Sends the event with no property object at all; only the two legal events use this path,
     * while other property-less events pass an empty JSONObject.
     */
    private fun logEmptyEventAmplitude(event: String) {
        Amplitude.getInstance().logEvent(event)
    }

    /**
     * Shared by both permission-selection events: the caller's option string goes under the Result
     * key.
     */
    private fun permissionsLog(eventPermFor: String, result: String) {
        val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_RESULT, result)))
        logAmplitude(eventPermFor, eventProperties)
    }

    /**Event app installed
     */
    fun appInstallLog(source: String) {
        // Install sends two events in order: App Install with no properties, then App Open with
        // Launch set to install and Auth fixed to false.
        logAmplitude(APP_INSTALL, JSONObject())
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_LAUNCH, EP_VALUES_INSTALL),
                        Pair(EP_NAME_SOURCE, source),
                        Pair(EP_NAME_AUTH, false)
                )
        )
        logAmplitude(APP_OPEN, eventProperties)
    }

    /**Event app not open
     */
    fun appOpenFailLog(errorType: String) {
        // The caller's error text is sent unchanged as Error Type.
        val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_ERROR_TYPE, errorType)))
        logAmplitude(APP_OPEN_VIEW_FAIL, eventProperties)
    }

    /**Event start session
     */
    fun appSessionStartLog(source: String, isAuth: Boolean) {
        // Same App Open event name as on install; the Launch value session start tells the two
        // apart, and Auth carries the caller's real login state.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_LAUNCH, EP_VALUES_SESSION_START),
                        Pair(EP_NAME_SOURCE, source),
                        Pair(EP_NAME_AUTH, isAuth)
                )
        )
        logAmplitude(APP_OPEN, eventProperties)
    }

    /**Event app close
     */
    fun appCloseLog() {
        logAmplitude(APP_CLOSE, JSONObject())
    }

    /**Event show screen Permission GPS
     */
    fun gpsPermissionLog() {
        logAmplitude(PERMISSION_GPS_SHOW, JSONObject())
    }

    /**Event selected option in Permission GPS
     */
    fun gpsPermissionSelectedLog(state: String) {
        permissionsLog(PERMISSION_GPS_SELECTED, state)
    }

    /**Event show screen Permission Photo library
     */
    fun storagePermissionLog() {
        logAmplitude(PERMISSION_PHOTO_LIBRARY_SHOW, JSONObject())
    }

    /**Event selected option in Permission Photo library
     */
    fun storagePermissionSelectedLog(state: String) {
        permissionsLog(PERMISSION_PHOTO_LIBRARY_SELECTED, state)
    }

    /**Event show screen Authorisation step 1
     */
    fun viewLoginScreenLog() {
        logAmplitude(VIEW_LOGIN_SCREEN, JSONObject())
    }

    /**Event show screen Authorisation step 2
     */
    fun viewPhoneScreenLog() {
        // Auth type is libverify only when the feature flag's isEnabled is exactly true; false and
        // null both give basic.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(
                                EP_NAME_AUTH_TYPE, if (ConfigInteractorProvider.INSTANCE.getFeatureFlag("libverify").isEnabled == true)
                                "libverify" else "basic"
                        )
                )
        )
        logAmplitude(VIEW_PHONE_SCREEN, eventProperties)
    }

    /**Success Authorisation
     */
    fun successLoginLog() {
        // The flag is read again at send time, so if it changes between the phone screen and a
        // successful login, the two events can carry different Auth type values.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(
                                EP_NAME_AUTH_TYPE, if (ConfigInteractorProvider.INSTANCE.getFeatureFlag("libverify").isEnabled == true)
                                "libverify" else "basic"
                        )
                )
        )
        logAmplitude(LOGIN_SUCCESS, eventProperties)
    }

    /**Fail Authorisation
     */
    fun failLoginLog(message: String) {
        // Keeps the same Auth type rule as the other login events and adds the caller's message as
        // Error Type.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(
                                EP_NAME_AUTH_TYPE, if (ConfigInteractorProvider.INSTANCE.getFeatureFlag("libverify").isEnabled == true)
                                "libverify" else "basic"
                        ), Pair(EP_NAME_ERROR_TYPE, message)
                )
        )
        logAmplitude(LOGIN_FAIL, eventProperties)
    }

    /**Event logout
     */
    fun logoutLog() {
        logAmplitude(LOGOUT_SUCCESS, JSONObject())
    }

    /**Event show screen Map at most once every 30 minutes
     */
    fun mapScreenShowLog(isAuth: Boolean) {
        // Sends only if at least 1,800,000 ms have passed since the last sent map event. If one
        // was sent at T, a call at T+10 min (600,000 ms later) is skipped and a call at T+30 min
        // is sent. Skipped calls do not move the timestamp, so repeated views do not push the
        // window further out.
        if (System.currentTimeMillis() - lastTimeMapShown >= THIRTY_MINUTES_IN_MS) {
            val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_AUTH, isAuth)))
            logAmplitude(MAP_SCREEN_SHOW, eventProperties)
            // The clock is read again after sending, so the next window is measured from the
            // moment of sending rather than from the check.
            lastTimeMapShown = System.currentTimeMillis()
        }
    }

    /**Event show screen Binding
     */
    fun screenAddCardLog(source: String) {
        val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_SOURCE, source)))
        logAmplitude(VIEW_BINDING_SCREEN, eventProperties)
    }

    /**Event Success of binding
     */
    fun bindingCardSuccessLog(
            typeCard: String,
            source: String,
            paymentMethod: String
    ) {
        // Payment method is free text from the caller; EP_VALUES_METHOD_CARD and
        // EP_VALUES_METHOD_GOOGLE_PAY are the public constants with that text.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_CARD_TYPE, typeCard),
                        Pair(EP_NAME_SOURCE, source),
                        Pair(EP_NAME_PAYMENT_METHOD, paymentMethod)
                )
        )
        logAmplitude(BINDING_SUCCESS, eventProperties)
    }

    /**Event Error of binding
     */
    fun bindingCardFailLog(
            typeCard: String,
            error: String,
            source: String,
            paymentMethod: String
    ) {
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_CARD_TYPE, typeCard),
                        Pair(EP_NAME_ERROR_TYPE, error),
                        Pair(EP_NAME_SOURCE, source),
                        Pair(EP_NAME_PAYMENT_METHOD, paymentMethod)
                )
        )
        logAmplitude(BINDING_FAIL, eventProperties)
    }

    /**Event open screen of Transport details
     */
    fun openVehicleDetailsLog(typeVehicle: String) {
        val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_TYPE, typeVehicle)))
        logAmplitude(MAP_TRANSPORT_SHOW, eventProperties)
    }

    /**Event click on scan button
     */
    fun clickScanLog(
            countBooking: Int,
            countOrders: Int,
            source: String
    ) {
        // Booking and Orders go out as JSON numbers, not strings, so a count of 0 is sent as the
        // number 0.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_BOOKING, countBooking),
                        Pair(EP_NAME_ORDERS, countOrders),
                        Pair(EP_NAME_SOURCE, source)
                )
        )
        logAmplitude(CLICK_SCAN_BUTTON, eventProperties)
    }

    /**Event show scanner screen
     */
    fun screenScannerLog(source: String) {
        val eventProperties = setEventProperty(arrayListOf(Pair(EP_NAME_SOURCE, source)))
        logAmplitude(SCANNER_SHOWN, eventProperties)
    }

    /**Event show full info on Vehicle Activation screen
     */
    fun screenFullActivationLog(
            typeVehicle: String,
            activationCost: String?,
            minuteCost: String?,
            fixCost: String?,
            estimateTime: String?,
            estimateDistance: String?,
            modelName: String?,
            transportId: String,
            error: String?,
            tariffs: List<String>?,
            charge: String?,
            chargeLevel: String?,
            source: String
    ) {
        // The full and plain activation screens share one property builder and differ only in the
        // event name.
        logAmplitude(VIEW_FULL_ACTIVATION_SCREEN,
                getVehicleActivationProperties(
                        tariffs,
                        typeVehicle,
                        activationCost,
                        minuteCost,
                        fixCost,
                        estimateTime,
                        estimateDistance,
                        modelName,
                        transportId,
                        error,
                        charge,
                        chargeLevel,
                        source
                )
        )
    }

    /**Event show Vehicle Activation screen
     */
    fun screenActivationVehicleLog(
            typeVehicle: String,
            activationCost: String?,
            minuteCost: String?,
            fixCost: String?,
            estimateTime: String?,
            estimateDistance: String?,
            modelName: String?,
            transportId: String,
            error: String?,
            tariffs: List<String>?,
            charge: String?,
            chargeLevel: String?,
            source: String
    ) {
        logAmplitude(VIEW_ACTIVATION_TRANSPORT_SCREEN,
                getVehicleActivationProperties(
                        tariffs,
                        typeVehicle,
                        activationCost,
                        minuteCost,
                        fixCost,
                        estimateTime,
                        estimateDistance,
                        modelName,
                        transportId,
                        error,
                        charge,
                        chargeLevel,
                        source
                )
        )
    }

    /**Propeiets of Vehicle Activation screen
     */
    private fun getVehicleActivationProperties(
            tariffs: List<String>?,
            typeVehicle: String,
            activationCost: String?,
            minuteCost: String?,
            fixCost: String?,
            estimateTime: String?,
            estimateDistance: String?,
            modelName: String?,
            transportId: String,
            error: String?,
            charge: String?,
            chargeLevel: String?,
            source: String
    ): JSONObject {
        // A non-empty tariff list becomes a JSON array in the given order. Null or empty gives
        // null, which setEventProperty leaves out, so View Tariff Types is missing instead of
        // being an empty array. isNullOrEmpty also lets the compiler treat tariffs as non-null
        // inside the branch.
        val tariffTypes = if (!tariffs.isNullOrEmpty()) JSONArray().apply {
            tariffs.forEach {
                put(it)
            }
        }
        else null
        // Each nullable value (costs, estimates, model, error, charge, charge level) is dropped
        // from the object when null, so screens with partial data can share this builder. Type,
        // transport id and source are non-null Strings and are always present.
        val eventProp = setEventProperty(arrayListOf(
                Pair(EP_NAME_TYPE, typeVehicle),
                Pair(EP_TARIFF_ACTIVATION_COST, activationCost),
                Pair(EP_TARIFF_MINUTE_COST, minuteCost),
                Pair(EP_TARIFF_FIX_COST, fixCost),
                Pair(EP_ESTIMATE_TIME, estimateTime),
                Pair(EP_ESTIMATE_DISTANCE, estimateDistance),
                Pair(EP_NAME_MODEL, modelName),
                Pair(EP_TRANSPORT_ID, transportId),
                Pair(EP_NAME_ERROR_TYPE, error),
                Pair(EP_VIEW_TARIFF_TYPES, tariffTypes),
                Pair(EP_NAME_CHARGE, charge),
                Pair(EP_NAME_CHARGE_LEVEL, chargeLevel),
                Pair(EP_NAME_SOURCE, source)
        ))
        // Also writes the finished JSON to logcat under this tag before returning it.
        Log.d("AMPLITUDE VEHICLE VIEW", eventProp.toString())
        return eventProp
    }


    /**Event show Rental Success
     */
    fun rentalSuccessLog(
            typeVehicle: String,
            transportId: String,
            tariff: String,
            difSeconds: Int
    ) {
        // Here the tariff goes under the Tariff Type key, while the click and confirmation events
        // put it under Select Tariff Type; difSeconds is sent as a number.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_TYPE, typeVehicle),
                        Pair(EP_TRANSPORT_ID, transportId),
                        Pair(EP_TARIFF_TYPE, tariff),
                        Pair(EP_DIFFERENCE_SECONDS, difSeconds)
                )
        )
        logAmplitude(RENTAL_SUCCESS, eventProperties)
    }

    /**Event show Rental Fail
     */
    fun rentalFailLog(
            typeVehicle: String,
            error: String,
            transportId: String,
            source: String
    ) {
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_TYPE, typeVehicle),
                        Pair(EP_NAME_ERROR_TYPE, error),
                        Pair(EP_TRANSPORT_ID, transportId),
                        Pair(EP_NAME_SOURCE, source)
                )
        )
        logAmplitude(RENTAL_FAIL, eventProperties)
    }

    /**Event show Ride Success
     */
    fun rideSuccessLog(
            typeVehicle: String,
            zone: String
    ) {
        // The zone argument is stored under the Tariff key, not under Zone Id.
        val eventProperties = setEventProperty(
                arrayListOf(Pair(EP_NAME_TYPE, typeVehicle), Pair(EP_NAME_TARIFF, zone))
        )
        logAmplitude(RIDE_SUCCESS, eventProperties)
    }

    /**Event show Ride Fail
     */
    fun rideFailLog(
            typeVehicle: String,
            error: String
    ) {
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_TYPE, typeVehicle),
                        Pair(EP_NAME_ERROR_TYPE, error)
                )
        )
        logAmplitude(RIDE_FAIL, eventProperties)
    }

    /**Event show Legal
     */
    fun viewLegalLog() {
        // Sent without any property object, through logEmptyEventAmplitude.
        logEmptyEventAmplitude(VIEW_LEGAL)
    }

    /**Event success Legal
     */
    fun successLegalLog() {
        logEmptyEventAmplitude(LEGAL_ACCEPT)
    }

    /**Event click Activation
     */
    fun clickActivationLog(
            typeVehicle: String,
            transportId: String,
            tariff: String,
            insurance: Boolean
    ) {
        // Insurance is sent as the text true or false, not as a JSON boolean, unlike Auth in the
        // launch and map events.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_TYPE, typeVehicle),
                        Pair(EP_TRANSPORT_ID, transportId),
                        Pair(EP_SELECT_TARIFF_TYPE, tariff),
                        Pair(EP_INSURANCE, insurance.toString())
                )
        )
        logAmplitude(CLICK_ACTIVATION_BUTTON, eventProperties)
    }

    /**Event that app unable to recognize qr
     */
    fun wrongQRLog(errorType: String, content: String) {
        // The scanned QR text is sent unchanged under QR content, next to the caller's error type.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_ERROR_TYPE, errorType),
                        Pair(EP_NAME_QR_CONTENT, content)
                )
        )
        logAmplitude(WRONG_QR_SCAN, eventProperties)
    }

    /**Event show Activation confirmation screen
     */
    fun logViewConfirmation(
            typeVehicle: String,
            transportId: String,
            tariff: String,
            activationCost: String,
            minuteCost: String,
            fixCost: String,
            time: String,
            distance: String
    ) {
        // Every argument here is a non-null String, so all eight keys are always present, unlike
        // the activation-screen events.
        val eventProperties = setEventProperty(
                arrayListOf(
                        Pair(EP_NAME_TYPE, typeVehicle),
                        Pair(EP_TRANSPORT_ID, transportId),
                        Pair(EP_SELECT_TARIFF_TYPE, tariff),
                        Pair(EP_TARIFF_ACTIVATION_COST, activationCost),
                        Pair(EP_TARIFF_MINUTE_COST, minuteCost),
                        Pair(EP_TARIFF_FIX_COST, fixCost),
                        Pair(EP_ESTIMATE_TIME, time),
                        Pair(EP_ESTIMATE_DISTANCE, distance)
                )
        )
        logAmplitude(VIEW_CONFIRMATION_ACTIVATION_SCREEN, eventProperties)
    }

    /**Event show End of rent screen
     */
    fun logViewEndScreen(
            endType: String,
            tariffType: String,
            endAllowable: String,
            zoneId: Any,
            userLat: String,
            userLon: String,
            transportLat: String,
            transportLon: String,
            charge: String?,
            vehicleType: String,
            transportId: String
    ) {
        // zoneId is typed Any and passed to put as given, so its JSON type follows the caller's
        // value. Charge is the only nullable value and is left out when null.
        val eventProperties = setEventProperty(arrayListOf(
                Pair(EP_END_TYPE, endType),
                Pair(EP_TARIFF_TYPE, tariffType),
                Pair(EP_END_ALLOWABLE, endAllowable),
                Pair(EP_ZONE_ID, zoneId),
                Pair(EP_USER_LAT, userLat),
                Pair(EP_USER_LON, userLon),
                Pair(EP_TRANSPORT_LAT, transportLat),
                Pair(EP_TRANSPORT_LON, transportLon),
                Pair(EP_NAME_CHARGE, charge),
                Pair(EP_NAME_TYPE, vehicleType),
                Pair(EP_TRANSPORT_ID, transportId)
        ))
        logAmplitude(VIEW_END_SCREEN, eventProperties)
    }

    /**Event after click on End
     */
    fun logClickEndRent(
            endType: String,
            tariffType: String,
            zoneId: Any,
            userLat: String,
            userLon: String,
            transportLat: String,
            transportLon: String,
            vehicleType: String,
            transportId: String
    ) {
        // Same keys as the end-screen event except End Allowable and Charge.
        val eventProperties = setEventProperty(arrayListOf(
                Pair(EP_END_TYPE, endType),
                Pair(EP_TARIFF_TYPE, tariffType),
                Pair(EP_ZONE_ID, zoneId),
                Pair(EP_USER_LAT, userLat),
                Pair(EP_USER_LON, userLon),
                Pair(EP_TRANSPORT_LAT, transportLat),
                Pair(EP_TRANSPORT_LON, transportLon),
                Pair(EP_NAME_TYPE, vehicleType),
                Pair(EP_TRANSPORT_ID, transportId)
        ))
        logAmplitude(CLICK_END_RENT, eventProperties)
    }

    /**
     * Reads the stored session data at call time and pushes it as user properties, then sets the
     * user id. If the profile is not yet stored, the profile-based fields go out as the text null
     * and the id is null.
     */
    fun setupUserProperties() {
        val number = StorageRepositoryImpl.phoneNumber
        // The country code is taken from the stored phone number by CountryUtil.
        val countryCode = CountryUtil.getCountryCodeFromPhone(number)
        val profileBonuses = StorageRepositoryImpl.profileBonuses
        // Null-propagating chain: null when there are no stored bonuses or no last purchase.
        val lastPurchaseDateTime = profileBonuses?.lastPurchase?.dateTimeUtc
        val profile = StorageSplashRepositoryHawkImpl.getProfile()
        val orderZoneName = profile?.lastOrderZoneName
        val parsedDate = profile?.registrationDate
        // The registration date is parsed only when one exists; otherwise cohortDate stays null.
        val cohortDate = parsedDate?.let { DateFormatterUtil.parseRegistrationDateForAmplitude(it) }
        val cards = StorageSplashRepositoryHawkImpl.getBankCards()

        // Nullable values are turned into text with toString, and Kotlin returns the string null
        // for a null receiver, so a missing trip count, purchase date, cohort or zone is stored as
        // that text instead of being left unset. Notifications and Bluetooth are always sent as
        // off. GPS reflects the fine-location permission at this moment, and Payment is on only
        // when the card list is non-null and non-empty.
        val identify = Identify()
            .set("Phone number", number)
            .set("Phone country", countryCode)
            .set("Notifications", "off")
            .set("GPS", if (PermissionUtils.isPermissionGranted(App.context, Manifest.permission.ACCESS_FINE_LOCATION)) "on" else "off")
            .set("Bluetooth", "off")
            .set("Total Rides", profile?.statisticsResponse?.tripCount.toString())
            .set("Last Purchased Date", lastPurchaseDateTime.toString())
            .set("Registration Cohort", cohortDate.toString())
            .set("Tariff City", orderZoneName.toString())
            .set("Payment", if (cards?.isNotEmpty() == true) "on" else "off")

        Amplitude.getInstance().identify(identify)

        // The user id comes from the stored profile and is null when no profile is stored; it is
        // set after the identify call.
        val userId = profile?.id
        Amplitude.getInstance().setUserId(userId)
    }
}
