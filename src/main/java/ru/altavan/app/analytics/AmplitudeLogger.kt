/*
 * Sends analytics events and user properties to the Amplitude SDK's default instance for app
 * launch, permissions, login, map, card binding, QR scanning and rental steps. Each public logging
 * method puts its arguments into a JSONObject through setEventProperty, keyed by the private
 * constants, and passes it to logAmplitude with one fixed event name. Event names and property
 * keys stay private, while the public constants are values that callers can pass in as arguments.
 * The only mutable state is the map-screen timestamp, which limits how often mapScreenShowLog
 * sends its event. setupUserProperties reads stored phone, profile, bonus and card data separately
 * and sends it as user properties, then sets the user id.
 */
package ru.altavan.app.analytics

import android.Manifest
import android.util.Log
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.altavan.app.App
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.utils.CountryUtil
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.PermissionUtils

/**
 * Being a Kotlin object, there is one instance per process, so lastTimeMapShown is shared by every
 * caller and starts over at zero when the process restarts.
 */
object AmplitudeLogger {

    /**
     * Private constants hold event names and property keys, which only this object's methods use.
     */
    private const val APP_INSTALL = "App Install"
    private const val APP_OPEN = "App Open"
    private const val EP_NAME_LAUNCH = "Launch"
    private const val EP_NAME_SOURCE = "Source"
    private const val EP_NAME_AUTH = "Auth"
    private const val EP_VALUES_INSTALL = "install"
    /**
     * Public EP_VALUES_* and EP_SOURCE_* constants are property values that callers can pass as
     * source, type, state or payment-method arguments, so the strings stay the same on every call
     * site.
     */
    const val EP_VALUES_PUSH_NOTIFICATION = "push notification"
    const val EP_VALUES_DIRECT = "direct"
    const val EP_VALUES_SCOOTER = "scooter"
    const val EP_VALUES_BIKE = "bike"
    const val EP_VALUES_ENABLE = "enable"
    const val EP_VALUES_DISABLE = "disable"
    const val EP_VALUES_METHOD_CARD = "Card"
    const val EP_VALUES_METHOD_GOOGLE_PAY = "Google Pay"

    const val EP_SOURCE_BONUS = "bonus"
    const val EP_SOURCE_INSTALL = "install"
    const val EP_SOURCE_MENU = "menu"
    const val EP_SOURCE_RIDE = "ride"

    private const val APP_OPEN_VIEW_FAIL = "App Open View Fail"
    private const val EP_NAME_ERROR_TYPE = "Error Type"

    private const val EP_VALUES_SESSION_START = "session start"

    private const val APP_CLOSE = "App Close"

    private const val PERMISSION_GPS_SHOW = "Permission GPS Shown"
    private const val PERMISSION_GPS_SELECTED = "Permission GPS Selected"
    private const val PERMISSION_PHOTO_LIBRARY_SHOW = "Permission Photo library Shown"
    private const val PERMISSION_PHOTO_LIBRARY_SELECTED = "Permission Photo library Selected"
    private const val EP_NAME_RESULT = "Result"

    private const val VIEW_LOGIN_SCREEN = "View Login Screen"
    private const val VIEW_PHONE_SCREEN = "View Phone Screen"
    private const val LOGIN_SUCCESS = "Login Success"
    private const val LOGIN_FAIL = "Login Fail"
    private const val EP_NAME_AUTH_TYPE = "Auth type"

    private const val LOGOUT_SUCCESS = "Logout Success"

    private const val MAP_SCREEN_SHOW = "Map Screen Shown"
    private const val MAP_TRANSPORT_SHOW = "Map Transport Detail Shown"

    private const val CLICK_SCAN_BUTTON = "Click Scan Button"
    private const val SCANNER_SHOWN = "Scaner Shown"
    private const val WRONG_QR_SCAN = "Wrong QR Scan"

    private const val EP_NAME_QR_CONTENT = "QR content"

    private const val EP_NAME_BOOKING = "Booking"
    private const val EP_NAME_ORDERS = "Orders"

    private const val RENTAL_SUCCESS = "Rental Success"
    private const val RENTAL_FAIL = "Rental Fail"

    private const val RIDE_SUCCESS = "Ride Success"
    private const val RIDE_FAIL = "Ride Fail"

    private const val EP_NAME_CHARGE = "Charge"
    private const val EP_DIFFERENCE_SECONDS = "differenceSeconds"

    private const val BINDING_SUCCESS = "Binding Success"
    private const val BINDING_FAIL = "Binding Fail"

    private const val EP_NAME_CARD_TYPE = "Card Type"
    private const val EP_NAME_PAYMENT_METHOD = "Payment method"

    private const val VIEW_BINDING_SCREEN = "View Binding Screen"
    private const val VIEW_FULL_ACTIVATION_SCREEN = "View Full Activation Screen"
    private const val VIEW_ACTIVATION_TRANSPORT_SCREEN = "View Activation Transport Screen"

    private const val EP_NAME_MODEL = "Model Name"
    private const val EP_TRANSPORT_ID = "Transport ID"
    private const val EP_TARIFF_ACTIVATION_COST = "Tariff Activation Cost"
    private const val EP_TARIFF_MINUTE_COST = "Tariff Minute Cost"
    private const val EP_ESTIMATE_TIME = "Estimate Time"
    private const val EP_ESTIMATE_DISTANCE = "Estimate Distance"
    private const val EP_VIEW_TARIFF_TYPES = "View Tariff Types"
    private const val EP_TARIFF_FIX_COST = "Tariff Fix Cost"
    private const val EP_NAME_CHARGE_LEVEL = "Charge Level"

    private const val EP_SELECT_TARIFF_TYPE = "Select Tariff Type"
    private const val EP_INSURANCE = "Insurance"
    private const val LEGAL_ACCEPT = "Legal Accept"
    private const val VIEW_LEGAL = "View Legal"
    private const val EP_NAME_TYPE = "Type"
    private const val EP_TARIFF_TYPE = "Tariff Type"
     const val EP_PERMINUTE = "perminute"
     const val EP_FIXED = "fixed"

    private const val CLICK_ACTIVATION_BUTTON = "Click Activation Button"
    private const val EP_END_TYPE = "End Type"
    private const val EP_END_ALLOWABLE = "End Allowable"
    private const val EP_NAME_TARIFF = "Tariff"
    private const val EP_ZONE_ID = "Zone Id"
    private const val EP_USER_LAT = "User Lat"
    private const val EP_USER_LON = "User Lon"
    private const val EP_TRANSPORT_LAT = "Transport Lat"
    private const val EP_TRANSPORT_LON = "Transport Lon"

    private const val VIEW_END_SCREEN = "View End Screen"
    private const val CLICK_END_RENT = "Click End Button"
    private const val VIEW_CONFIRMATION_ACTIVATION_SCREEN = "View Confirmation Activation Screen"

    /**
     * Thirty minutes is 30 × 60 × 1000 = 1,800,000 ms. This Int is widened to Long when it is
     * compared with the timestamp difference.
     */
    private const val THIRTY_MINUTES_IN_MS = 1_800_000
    /**
     * Epoch milliseconds of the last sent map-screen event. With a start value of 0, the first
     * call in a process always passes the thirty-minute check.
     */
    private var lastTimeMapShown = 0L


    /**
     * Copies the pairs into a new JSONObject in list order. If two pairs share a key, the later
     * value replaces the earlier one. With org.json, a pair whose value is null removes that key
     * instead of storing it, so nullable arguments are left out of the event rather than sent as
     * null. If put throws, the loop stops and the object is returned with only the pairs added
     * before the failure.
     */
    private fun setEventProperty(propertyEvents: ArrayList<Pair<String, Any?>>): JSONObject {
        val eventProperties = JSONObject()
        try {
            for ((name, value) in propertyEvents) {
                eventProperties.put(name, value)
            }
        } catch (e: JSONException) {
            e.stackTrace
        }
        return eventProperties
    }
    /**
     * Always goes through Amplitude.getInstance(), so every event in this object uses the SDK's
     * default instance.
     */
    private fun logAmplitude(nameEvent: String, eventProperties: JSONObject) {
        Amplitude.getInstance().logEvent(nameEvent, eventProperties)
    }

    /**
     * Sends the event with no properties argument at all, unlike the callers that pass an empty
     * JSONObject.
     */
    private fun logEmptyEventAmplitude(nameEvent: String) {
        Amplitude.getInstance().logEvent(nameEvent)
    }

    /**
     * Shared by both permission "Selected" events. The chosen result goes under the single
     * "Result" key.
     */
    private fun permissionsLog(nameEvent: String, typeResult: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_RESULT, typeResult)
        ))
        logAmplitude(nameEvent, eventProperties)
    }

    /**
     * Sends two events in order. First comes "App Install" with no properties. Then comes "App
     * Open" with Launch set to "install", the given source, and Auth hard-coded to false.
     */
    fun appInstallLog(source: String) {
        val eventProperties = JSONObject()
        logAmplitude(APP_INSTALL, eventProperties)

        val eventPropertiesInstall = setEventProperty(arrayListOf(
            Pair(EP_NAME_LAUNCH, EP_VALUES_INSTALL),
            Pair(EP_NAME_SOURCE, source),
            Pair(EP_NAME_AUTH, false))
        )
        logAmplitude(APP_OPEN, eventPropertiesInstall)
    }

    fun appOpenFailLog(errorType: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_ERROR_TYPE, errorType)
        ))
        logAmplitude(APP_OPEN_VIEW_FAIL, eventProperties)
    }

    /**
     * Uses the same "App Open" event as the install path but sets Launch to "session start" and
     * takes the real auth state. The Launch value is what separates the two kinds of opening.
     */
    fun appSessionStartLog(source: String, isAuth: Boolean) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_LAUNCH, EP_VALUES_SESSION_START),
            Pair(EP_NAME_SOURCE, source),
            Pair(EP_NAME_AUTH, isAuth))
        )
        logAmplitude(APP_OPEN, eventProperties)
    }

    fun appCloseLog() {
        val eventProperties = JSONObject()
        logAmplitude(APP_CLOSE, eventProperties)
    }

    /**
     * Records only that the location permission prompt was shown. The user's choice is logged
     * separately through gpsPermissionSelectedLog.
     */
    fun gpsPermissionLog() {
        val eventProperties = JSONObject()
        logAmplitude(PERMISSION_GPS_SHOW, eventProperties)
    }

    fun gpsPermissionSelectedLog(state: String) {
        permissionsLog(PERMISSION_GPS_SELECTED, state)
    }

    fun storagePermissionLog() {
        val eventProperties = JSONObject()
        logAmplitude(PERMISSION_PHOTO_LIBRARY_SHOW, eventProperties)
    }

    fun storagePermissionSelectedLog(state: String) {
        permissionsLog(PERMISSION_PHOTO_LIBRARY_SELECTED, state)
    }

    fun viewLoginScreenLog() {
        val eventProperties = JSONObject()
        logAmplitude(VIEW_LOGIN_SCREEN, eventProperties)
    }

    /**
     * The boolean becomes the text "libverify" or "basic" under "Auth type". For example, false
     * gives {"Auth type":"basic"}. successLoginLog and failLoginLog make the same mapping, so the
     * login events match the phone-screen event.
     */
    fun viewPhoneScreenLog(libVerifyEnabled: Boolean) {
        val typeAuth = if (libVerifyEnabled) {
            "libverify"
        } else {
            "basic"
        }

        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_AUTH_TYPE, typeAuth)
        ))
        logAmplitude(VIEW_PHONE_SCREEN, eventProperties)
    }

    fun successLoginLog(libVerifyEnabled: Boolean) {
        val typeAuth = if (libVerifyEnabled) {
            "libverify"
        } else {
            "basic"
        }

        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_AUTH_TYPE, typeAuth)
        ))
        logAmplitude(LOGIN_SUCCESS, eventProperties)
    }

    /**
     * The message is sent as the "Error Type" property next to the auth type.
     */
    fun failLoginLog(message: String, libVerifyEnabled: Boolean) {
        val typeAuth = if (libVerifyEnabled) {
            "libverify"
        } else {
            "basic"
        }

        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_AUTH_TYPE, typeAuth), Pair(EP_NAME_ERROR_TYPE, message)
        ))
        logAmplitude(LOGIN_FAIL, eventProperties)
    }

    fun logoutLog() {
        val eventProperties = JSONObject()
        logAmplitude(LOGOUT_SUCCESS, eventProperties)
    }

    /**
     * Sends "Map Screen Shown" at most once per thirty minutes and drops calls that come in
     * between. Example: after an event sent at 1,000,000 ms, a call at 2,500,000 (difference
     * 1,500,000) is skipped. A call at 2,800,000 (difference exactly 1,800,000) is sent, because
     * the check uses >=.
     */
    fun mapScreenShowLog(isAuth: Boolean) {
        val now = System.currentTimeMillis()
        if (now - lastTimeMapShown >= THIRTY_MINUTES_IN_MS) {
            val eventProperties = setEventProperty(arrayListOf(
                Pair(EP_NAME_AUTH, isAuth)
            ))
            logAmplitude(MAP_SCREEN_SHOW, eventProperties)

            // The timestamp is taken again after logging instead of reusing now, so the next
            // window starts from the moment the event was actually handed to the SDK.
            lastTimeMapShown = System.currentTimeMillis()
        }
    }

    /**
     * The binding screen event carries only the source, which can be one of the EP_SOURCE_*
     * values.
     */
    fun screenAddCardLog(source: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_SOURCE, source)
        ))
        logAmplitude(VIEW_BINDING_SCREEN, eventProperties)
    }

    fun bindingCardSuccessLog(typeCard: String, source: String, paymentMethod: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_CARD_TYPE, typeCard),
            Pair(EP_NAME_SOURCE, source),
            Pair(EP_NAME_PAYMENT_METHOD, paymentMethod)
        ))
        logAmplitude(BINDING_SUCCESS, eventProperties)
    }

    /**
     * Same keys as the success event plus "Error Type", so success and failure events can be
     * compared by card type, source and payment method.
     */
    fun bindingCardFailLog(typeCard: String, error: String, source: String, paymentMethod: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_CARD_TYPE, typeCard),
            Pair(EP_NAME_ERROR_TYPE, error),
            Pair(EP_NAME_SOURCE, source),
            Pair(EP_NAME_PAYMENT_METHOD, paymentMethod)
        ))
        logAmplitude(BINDING_FAIL, eventProperties)
    }

    fun openVehicleDetailsLog(typeVehicle: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle)
        ))
        logAmplitude(MAP_TRANSPORT_SHOW, eventProperties)
    }


    /**
     * The booking and order counts are stored as JSON numbers, not strings, under "Booking" and
     * "Orders".
     */
    fun clickScanLog(countBooking: Int, countOrders: Int, source: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_BOOKING, countBooking),
            Pair(EP_NAME_ORDERS, countOrders),
            Pair(EP_NAME_SOURCE, source)
        ))
        logAmplitude(CLICK_SCAN_BUTTON, eventProperties)
    }

    fun screenScannerLog(source: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_SOURCE, source)
        ))
        logAmplitude(SCANNER_SHOWN, eventProperties)
    }

    /**
     * This method and screenActivationVehicleLog build the same property set. Only the event name
     * differs ("View Full Activation Screen" versus "View Activation Transport Screen").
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
        val eventProperties = getVehicleActivationProperties(typeVehicle, activationCost,
                                                                minuteCost, fixCost,
                                                                estimateTime, estimateDistance,
                                                                modelName, transportId,
                                                                error, tariffs,
                                                                charge, chargeLevel,
                                                                source)
        logAmplitude(VIEW_FULL_ACTIVATION_SCREEN, eventProperties)
    }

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
        val eventProperties = getVehicleActivationProperties(
            typeVehicle, activationCost, minuteCost,
            fixCost, estimateTime, estimateDistance,
            modelName, transportId, error, tariffs,
            charge, chargeLevel, source
        )
        logAmplitude(VIEW_ACTIVATION_TRANSPORT_SCREEN, eventProperties)
    }

    /**
     * Builds the shared activation-screen properties. Any nullable argument that is null is left
     * out by setEventProperty, so an event may carry only some of these keys. Type, Transport ID
     * and Source are always present.
     */
    private fun getVehicleActivationProperties(
        type: String,
        activationCost: String?,
        minuteCost: String?,
        fixCost: String?,
        estimateTime: String?,
        estimateDistance: String?,
        modelName: String?,
        transportId: String,
        error: String?,
        viewTariffTypes: List<String>?,
        charge: String?,
        chargeLevel: String?,
        source: String
    ): JSONObject {
        // A null or empty tariff list becomes null, which leaves "View Tariff Types" out. A
        // non-empty list such as ["perminute", "fixed"] becomes a JSON array in the same order.
        val transformedTariffTypes = if (viewTariffTypes.isNullOrEmpty()) {
            null
        } else {
            JSONArray().apply {
                viewTariffTypes.forEach { tariffType ->
                    put(tariffType)
                }
            }
        }

        val eventProperties = setEventProperty(
            arrayListOf(
                Pair(EP_NAME_TYPE, type),
                Pair(EP_TARIFF_ACTIVATION_COST, activationCost),
                Pair(EP_TARIFF_MINUTE_COST, minuteCost),
                Pair(EP_TARIFF_FIX_COST, fixCost),
                Pair(EP_ESTIMATE_TIME, estimateTime),
                Pair(EP_ESTIMATE_DISTANCE, estimateDistance),
                Pair(EP_NAME_MODEL, modelName),
                Pair(EP_TRANSPORT_ID, transportId),
                Pair(EP_NAME_ERROR_TYPE, error),
                Pair(EP_VIEW_TARIFF_TYPES, transformedTariffTypes),
                Pair(EP_NAME_CHARGE, charge),
                Pair(EP_NAME_CHARGE_LEVEL, chargeLevel),
                Pair(EP_NAME_SOURCE, source)
            )
        )

        // Also writes the finished properties to logcat at debug level under this tag, for every
        // activation-screen event.
        Log.d("AMPLITUDE VEHICLE VIEW", eventProperties.toString())

        return eventProperties
    }

    /**
     * The seconds difference is stored as a JSON number under "differenceSeconds". The tariff goes
     * under "Tariff Type", not under the "Select Tariff Type" key that the activation click uses.
     */
    fun rentalSuccessLog(typeVehicle: String, transportId: String, tariff: String, difSeconds: Int) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_TRANSPORT_ID, transportId),
            Pair(EP_TARIFF_TYPE, tariff),
            Pair(EP_DIFFERENCE_SECONDS, difSeconds)
        ))
        logAmplitude(RENTAL_SUCCESS, eventProperties)
    }

    fun rentalFailLog(typeVehicle: String, error: String, transportId: String, source: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_NAME_ERROR_TYPE, error),
            Pair(EP_TRANSPORT_ID, transportId),
            Pair(EP_NAME_SOURCE, source)
        ))
        logAmplitude(RENTAL_FAIL, eventProperties)
    }

    /**
     * The zone argument is sent under the "Tariff" key.
     */
    fun rideSuccessLog(typeVehicle: String, zone: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_NAME_TARIFF, zone)
        ))
        logAmplitude(RIDE_SUCCESS, eventProperties)
    }

    fun rideFailLog(typeVehicle: String, error: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_NAME_ERROR_TYPE, error)
        ))
        logAmplitude(RIDE_FAIL, eventProperties)
    }

    /**
     * The two legal events carry no properties, so they use the property-less SDK call.
     */
    fun viewLegalLog() {
        logEmptyEventAmplitude(VIEW_LEGAL)
    }

    fun successLegalLog() {
        logEmptyEventAmplitude(LEGAL_ACCEPT)
    }

    /**
     * Insurance is turned into the text "true" or "false" before it is stored, so it is a JSON
     * string and not a JSON boolean.
     */
    fun clickActivationLog(typeVehicle: String, transportId: String, tariff: String, insurance: Boolean) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_TRANSPORT_ID, transportId),
            Pair(EP_SELECT_TARIFF_TYPE, tariff),
            Pair(EP_INSURANCE, insurance.toString())
        ))
        logAmplitude(CLICK_ACTIVATION_BUTTON, eventProperties)
    }

    /**
     * The QR content is sent as given, next to the error type.
     */
    fun wrongQRLog(errorType: String, content: String) {
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_ERROR_TYPE, errorType),
            Pair(EP_NAME_QR_CONTENT, content)
        ))
        logAmplitude(WRONG_QR_SCAN, eventProperties)
    }

    /**
     * Every argument here is non-null, so all eight keys are always present, unlike the
     * activation-screen events where nullable values may be left out.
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
        val eventProperties = setEventProperty(arrayListOf(
            Pair(EP_NAME_TYPE, typeVehicle),
            Pair(EP_TRANSPORT_ID, transportId),
            Pair(EP_SELECT_TARIFF_TYPE, tariff),
            Pair(EP_TARIFF_ACTIVATION_COST, activationCost),
            Pair(EP_TARIFF_MINUTE_COST, minuteCost),
            Pair(EP_TARIFF_FIX_COST, fixCost),
            Pair(EP_ESTIMATE_TIME, time),
            Pair(EP_ESTIMATE_DISTANCE, distance)
        ))
        logAmplitude(VIEW_CONFIRMATION_ACTIVATION_SCREEN, eventProperties)
    }

    /**
     * zoneId is typed Any, so a number or a string is stored as that JSON type. Only charge is
     * nullable, and it is left out when null.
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

    /**
     * Carries the same location, zone and vehicle keys as the end-screen event but leaves out End
     * Allowable and Charge.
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
     * Gathers the user's stored data and sends it as one Identify batch of Amplitude user
     * properties, then sets the user id.
     */
    fun setupUserProperties() {
        val phoneNumber = StorageRepositoryImpl.phoneNumber
        val phoneCountry = CountryUtil.getCountryCodeFromPhone(phoneNumber)
        // Each safe call gives null if bonuses, the last purchase or the profile are missing.
        // Those nulls reach the toString calls below.
        val lastPurchasedDate = StorageRepositoryImpl.profileBonuses?.lastPurchase?.dateTimeUtc
        val profile = StorageSplashRepositoryHawkImpl.getProfile()
        val lastTariffZone = profile?.lastOrderZoneName
        // The registration date is formatted only when it exists. Otherwise registrationCohort
        // stays null.
        val registrationCohort = profile?.registrationDate?.let {
            DateFormatterUtil.parseRegistrationDateForAmplitude(it)
        }
        val bankCardsResponse = StorageSplashRepositoryHawkImpl.getBankCards()

        // Kotlin's toString on a null value gives the text "null", so a missing ride count,
        // purchase date, cohort or city is sent as the string "null" rather than left unset.
        // Notifications and Bluetooth are always sent as "off". GPS reflects only the
        // fine-location permission, and Payment is "on" only when at least one stored bank card
        // exists.
        val identify = Identify()
            .set("Phone number", phoneNumber)
            .set("Phone country", phoneCountry)
            .set("Notifications", "off")
            .set("GPS", if (PermissionUtils.isPermissionGranted(
                    App.context,
                    Manifest.permission.ACCESS_FINE_LOCATION))
            { "on" }
            else { "off" })
            .set("Bluetooth", "off")
            .set("Total Rides", profile?.statisticsResponse?.tripCount.toString())
            .set("Last Purchased Date", lastPurchasedDate.toString())
            .set("Registration Cohort", registrationCohort.toString())
            .set("Tariff City", lastTariffZone.toString())
            .set("Payment", if(!bankCardsResponse.isNullOrEmpty()) {
                "on"
            } else {
                "off"
            })

        // The identify batch is sent before the user id is set. If the profile is missing,
        // setUserId receives null.
        Amplitude.getInstance().identify(identify)
        Amplitude.getInstance().setUserId(profile?.id)
    }
}
