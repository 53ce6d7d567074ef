/*
 * Gathers rental-related reads behind suspend functions. Orders, order pages, receipts, payment
 * info, insurance provider and file downloads come from OrdersApi. The user's Lorsadex comes from
 * LorsadexRepository, and two feature flags come from FlagrConfigRepository. Most methods return
 * the repository's Result2 unchanged. getOrder is the only method that logs, and it logs only when
 * loading succeeds.
 */
package app.rental

import lorsadex.LorsadexRepository
import app.orders.OrdersApi
import app.result2.Result2
import java.io.File
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.core_flagr.api.entity.TripReportButtonConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderReceiptsResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse

class RentalDataSource(
    private val ordersRepository: OrdersApi,
    private val lorsadexRepository: LorsadexRepository,
    private val logger: Logger,
    private val flagrConfigRepository: FlagrConfigRepository
) {

    /**
     * Success is rebuilt around the same data and errors are returned as they are, so callers see
     * the same outcome the repository gave.
     */
    suspend fun getLorsadex(): Result2<LorsadexResponse> {
        return when (val result = lorsadexRepository.getMyLorsadex()) {
            is Result2.Success -> Result2.Success(result.data)
            is Result2.Error -> result
        }
    }

    suspend fun isLorsadexEnabled(): Boolean {
        return flagrConfigRepository
            .getFlagrConfig(LorsadexConfig::class.java).isEnabled
    }

    suspend fun downloadOrderDocument(
        orderId: String,
        directory: File,
    ): Result2<File> {

        // Calls downloadReceiptFile with the given directory; downloadOrderReceipt below calls
        // downloadOrderFile instead, so check this pairing before changing either method.
        return ordersRepository.downloadReceiptFile(
            orderId,
            directory,
        )
    }

    suspend fun getInsuranceProvider(orderId: String): Result2<InsuranceProviderResponse> {
        return ordersRepository.getInsuranceProvider(orderId)
    }

    suspend fun getOrder(id: String): Result2<OrderResponse> {
        return when (val result = ordersRepository.getOrder(id)) {
            is Result2.Success -> {
                // The info log is sent before the success is returned and carries the vehicle id
                // taken from the loaded order together with the requested order id; errors skip
                // logging entirely.
                logger
                    .createInfoLog("Order info has successfully loaded")
                    .withType("ordersHistory")
                    .withAction("getOrder")
                    .withField(
                        "vehicle_id",
                        result.data.itemIdentifier.toString()
                    )
                    .withField(
                        "order_id",
                        id
                    )
                    .send()
                Result2.Success(result.data)
            }

            is Result2.Error -> result
        }
    }

    suspend fun getOrderPaymentInfo(orderId: String): Result2<OrderPaymentInfoResponse> {
        return ordersRepository.getPaymentInfo(orderId)
    }

    suspend fun getOrders(pageNumber: Int): Result2<OrdersPageResponse> {
        return ordersRepository.getOrders(pageNumber)
    }

    suspend fun getOrderReceipts(orderId: String): Result2<OrderReceiptsResponse> {
        return ordersRepository.getReceipts(
            orderId
        )
    }

    suspend fun downloadOrderReceipt(
        orderId: String,
        directory: File,
    ): Result2<File> {

        // Calls downloadOrderFile with the given directory and returns its Result2 unchanged.
        return ordersRepository.downloadOrderFile(
            orderId,
            directory,
        )
    }

    suspend fun isTripReportButtonEnabled(): Boolean {
        // Comparing with true makes a null isEnabled count as disabled.
        return flagrConfigRepository
            .getFlagrConfig(TripReportButtonConfig::class.java).isEnabled == true
    }

    private companion object

}
