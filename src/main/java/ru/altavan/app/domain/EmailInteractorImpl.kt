/*
 * Gathers diagnostics for a support email and formats them as its body text. getEmailSupportModel
 * merges current activities that have an order (ACTIVE) with up to three of the passed orders
 * (CLOSED). It then adds profile, support address, Amplitude user id and push token taken from
 * shared singletons. getSupportBody prints the model's fields, including the preformatted order
 * text, as divider-separated sections.
 */
package ru.altavan.app.domain

import com.amplitude.api.Amplitude
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.interactor.SupportAddressInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.data.storage.StorageSplashRepositoryProvider

class EmailInteractorImpl(
    private val bikesRepository: BikesRepository,
    private val supportAddressInteractor: SupportAddressInteractor,
) : EmailInteractor {

    companion object {
        /**
         * Caps how many of the passed orders are reported as closed.
         */
        private const val ORDERS_COUNT = 3
        private const val divider = "------------------"
    }

    override fun getEmailSupportModel(orders: List<Order>): EmailSupportModel {
        val ordersActive = arrayListOf<OrderSupportModel>()
        val ordersClosed = arrayListOf<OrderSupportModel>()
        // Activities without an order are skipped; a null repository result or null list adds
        // nothing.
        bikesRepository.getLastActivities()?.activities?.forEach {
            if (it.order != null) {
                ordersActive += OrderSupportModel(
                    status = OrderSupportStatus.ACTIVE.status,
                    orderId = it.order.id,
                    vendorId = it.order.vendorId,
                    transportId = it.order.vehicleIdentifier,
                    transportLocation = "${it.location.latitude} ${it.location.longitude}",
                    userLocation = "${SessionInfoRepository.latitude} ${SessionInfoRepository.longitude}",
                )
            }
        }

        // take keeps the caller's order: with five orders, the first three in the list are used.
        orders.take(ORDERS_COUNT).forEach {
            ordersClosed += mapFromOrder(
                status = OrderSupportStatus.CLOSED,
                order = it,
            )
        }

        // Active entries always come before closed ones in the generated text.
        val lastOrders = ordersActive + ordersClosed
        return generateSupportModel(lastOrders = lastOrders)
    }

    override fun getSupportBody(model: EmailSupportModel): String {
        // Six empty lines come before the first divider, so the diagnostic block starts below a
        // blank area of the email.
        return buildString {
            appendLine()
            appendLine()
            appendLine()
            appendLine()
            appendLine()
            appendLine()
            append(divider)

            // The header text needs App.context to be available when this is called.
            appendLine().append(App.context.getString(R.string.support_email_header))
            appendLine().append(divider)

            appendLine().append(model.appName)
            appendLine().append("Application version: ").append(model.appVersion)
            appendLine().append("App language: ").append(model.appLanguage)
            appendLine().append(divider)

            appendLine().append("Device: ").append(model.deviceName)
            appendLine().append("Platform: ").append(model.platform)
            appendLine().append("Version OS: ").append(model.osVersion)
            appendLine().append("Time zone: ").append(model.deviceTimeZone)
            appendLine().append(divider)

            appendLine().append("UID: ").append(model.uid)
            appendLine().append("Phone: ").append(model.userPhoneNumber)
            appendLine().append("Email: ").append(model.userEmail)
            appendLine().append("Amplitude id: ").append(model.amplitudeId)
            appendLine().append("PushToken: ").append(model.pushToken)
            appendLine().append(divider)

            // lastOrdersInfo already starts each order with a line break, so the order entries
            // follow this divider directly.
            appendLine().append(model.lastOrdersInfo)
            appendLine()
        }
    }

    private fun generateSupportModel(lastOrders: List<OrderSupportModel>): EmailSupportModel {
        val profile = StorageSplashRepositoryProvider.getInstance().getProfile()
        // Any missing profile or support value becomes "". A stored phone "79001234567" becomes
        // "+79001234567".
        return EmailSupportModel(
            emailSupport = supportAddressInteractor.getSupportAddresses().supportEmail ?: "",
            userPhoneNumber = profile?.phoneNumber?.let { "+$it" } ?: "",
            uid = profile?.id ?: "",
            userEmail = profile?.email ?: "",
            amplitudeId = Amplitude.getInstance().userId,
            pushToken = StorageRepositoryProvider.getInstance().pushToken,
            lastOrdersInfo = generateDataFromOrders(lastOrders)
        )
    }

    /**
     * Each order becomes six labeled lines followed by a line break; the vendor id is printed
     * under the "City" label. An empty list gives "".
     */
    private fun generateDataFromOrders(orders: List<OrderSupportModel>): String {
        return buildString {
            orders.forEach {
                appendLine().append("Order: ").append(it.orderId)
                appendLine().append("City: ").append(it.vendorId)
                appendLine().append("Transport: ").append(it.transportId)
                appendLine().append("Lat Lon: ").append(it.transportLocation)
                appendLine().append("User Lat Lon: ").append(it.userLocation)
                appendLine().append("Status: ").append(it.status)
                appendLine()
            }
        }
    }

    /**
     * For a finished order, the transport position is where it ended and the user position is the
     * customer's recorded location.
     */
    override fun mapFromOrder(status: OrderSupportStatus, order: Order) = OrderSupportModel(
        status = status.status,
        orderId = order.id,
        vendorId = order.vendorId,
        transportId = order.vehicleIdentifier,
        transportLocation = "${order.endTransportLocation.latitude} ${order.endTransportLocation.longitude}",
        userLocation = "${order.customerLocation.latitude} ${order.customerLocation.longitude}",
    )
}
