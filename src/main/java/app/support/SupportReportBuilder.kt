package app.support

import android.app.Application
import app.datastore.AppDataStore
import app.datetime.PhoneHelper
import app.orders.OrdersApi
import app.resources2.ResourceIds
import app.result2.Result2
import core.subscription.UserPreferences
import location.provider.LocationProvider
import order.api.OrderApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SupportAddressConfig
import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse
import ru.altavan.feature_help.impl.domain.entity.OrderSupportModel
import unnamed.EmailSupportModel

/**
 * Gathers active activities, recent order history, stored user settings and device location into
 * one plain-text support message; buildSupportText is the only public method and drives the
 * private helpers below.
 */
class SupportReportBuilder(private val ordersRepository: OrdersApi,
    private val orderingRepository: OrderApi,
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val geoLocationManager: LocationProvider,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application,
    private val versionName: String,
    private val versionCode: Int,
    private val phoneNumberManager: PhoneHelper,
) {

    companion object

    /**
     * Prepends "+" to the value from getLocale, so "7" becomes "+7"; an empty stored value yields
     * "" rather than a lone "+".
     */
    private suspend fun loadPhonePrefix(): String {
        val country = encryptedSettingsRepository.getLocale()
        return if (country.isNotEmpty()) "+$country" else ""
    }

    /**
     * Each order adds a blank line followed by six labelled lines, so three orders produce
     * twenty-one lines; an empty list yields an empty string.
     */
    private fun formatOrders(orders: List<OrderSupportModel>): String = buildString {
        orders.forEach {
            appendLine()
            appendLine("Order: ${it.orderId}")
            appendLine("City: ${it.vendorId}")
            appendLine("Transport: ${it.transportId}")
            appendLine("Lat Lon: ${it.transportLocation}")
            appendLine("User Lat Lon: ${it.userLocation}")
            appendLine("Status: ${it.status}")
        }
    }

    private suspend fun buildReport(lastOrders: List<OrderSupportModel>): EmailSupportModel {
        val supportAddressConfig =
            flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)

        // An empty result here later makes formatSupportModel put the missing-phone notice at the
        // top of the text.
        val userPhoneNumber = loadPhonePrefix()
        val uid = encryptedSettingsRepository.getAppsFlyerUid()
        val email = encryptedSettingsRepository.getUserId()
        val pushToken = encryptedSettingsRepository.getCulture()
        // Falls back to the network country when nothing is stored
        val regionCode = dataStoreRepository.getPromoCode().orEmpty().ifBlank {
            phoneNumberManager.getNetworkCountry()
        }
        // The support address is empty when the config has none, and the version reads like "2.3
        // (45)" for versionName "2.3" and versionCode 45.
        return EmailSupportModel(
            emailSupport = supportAddressConfig.supportEmail.orEmpty(),
            userPhoneNumber = userPhoneNumber,
            appVersion = "$versionName ($versionCode)",
            uid = uid,
            userEmail = email,
            pushToken = pushToken,
            lastOrdersInfo = formatOrders(lastOrders),
            regionCode = regionCode
        )
    }

    /**
     * Labels the activity as active and pairs its order data with the device's current position;
     * null coordinates interpolate as the text "null null".
     */
    private suspend fun buildOrderSupport(activityResponse: ActivityResponse): OrderSupportModel {
        val myLoc = geoLocationManager.getLocation()
        return OrderSupportModel(
            ItemStatus.ACTIVE.getLabel(),
            activityResponse.order?.id.orEmpty(),
            activityResponse.order?.vendorId.orEmpty(),
            activityResponse.order?.vehicleIdentifier.orEmpty(),
            "${activityResponse.location?.latitude} ${activityResponse.location?.longitude}",
            "${myLoc?.latitude} ${myLoc?.longitude}"
        )
    }

    /**
     * Fields that buildReport never passes, such as appName, platform and deviceName, print
     * whatever values EmailSupportModel supplies itself.
     */
    private fun formatSupportModel(m: EmailSupportModel): String = buildString {
        // The notice is written before the blank lines, so it sits above the dashed support block.
        if (m.userPhoneNumber.isEmpty()) {
            appendLine(application.getString(ResourceIds.phoneMissingNotice))
        }
        appendLine()
        appendLine()
        appendLine()
        appendLine()
        appendLine()
        appendLine()
        appendLine("------------------")
        appendLine(application.getString(ResourceIds.supportInfoTitle))
        appendLine("------------------")
        appendLine(m.appName)
        appendLine("Application version: ${m.appVersion}")
        appendLine("App language: ${m.appLanguage}")
        appendLine("------------------")
        appendLine("Device: ${m.deviceName}")
        appendLine("Platform: ${m.platform}")
        appendLine("Version OS: ${m.osVersion}")
        appendLine("Time zone: ${m.deviceTimeZone}")
        appendLine("------------------")
        appendLine("UID: ${m.uid}")
        appendLine("Phone: ${m.userPhoneNumber}")
        appendLine("Email: ${m.userEmail}")
        appendLine("PushToken: ${m.pushToken}")
        appendLine("CountryCode: ${m.regionCode}")
        appendLine("------------------")
        appendLine(m.lastOrdersInfo)
    }

    /**
     * Labels a finished order as closed, using its end transport location and the customer
     * location; missing coordinates print as "null".
     */
    private fun orderToSupportModel(order: OrderResponse) = OrderSupportModel(
        ItemStatus.CLOSED.getLabel(),
        order.id.orEmpty(),
        order.vendorId.orEmpty(),
        order.itemIdentifier.orEmpty(),
        "${order.endTransportLocation?.latitude} ${order.endTransportLocation?.longitude}",
        "${order.customerLocation?.latitude} ${order.customerLocation?.longitude}"
    )

    suspend fun buildSupportText(): String {
        // Any result that is not Result2.Success gives null here, so a failed history request
        // leaves the history section out instead of stopping the report.
        val ordersResponse =
            ((ordersRepository.getOrders() as? Result2.Success<*>)?.data as OrdersPageResponse?)?.entries
        val bulder = mutableListOf<OrderSupportModel>()
        val orders =
            ((orderingRepository.getActivities() as? Result2.Success<*>)?.data as ActivitiesResponse?)?.activities
        // Activities without an order are skipped, and active entries are added before any history
        // entries.
        orders?.forEach {
            if (it.order != null) {
                bulder.add(buildOrderSupport(it))
            }
        }
        // At most the first three history entries are added, so a list of ten active activities
        // and five past orders yields thirteen entries.
        ordersResponse?.take(3)?.forEach {
            bulder.add(orderToSupportModel(it))
        }
        // The collected list is formatted only after both requests finish, keeping active entries
        // first in the text.
        val report = buildReport(bulder)
        return formatSupportModel(report)
    }
}
