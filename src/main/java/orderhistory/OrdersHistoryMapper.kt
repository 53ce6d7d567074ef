package orderhistory

import android.content.Context
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse
import ru.altavan.feature_menu.impl.presentation.entity.OrdersHistoryModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Turns the first (latest) order of a page into the menu's last-order model: its start date, the
 * month's name in the app's locale and the money the user paid for it.
 */
object OrdersHistoryMapper {

    fun map(orders: OrdersPageResponse, context: Context): OrdersHistoryModel? {
        val order = orders.entries?.firstOrNull() ?: return null
        val date = order.startDateTimeUtc ?: Date()
        val locale = context.resources.configuration.locales[0]
        return OrdersHistoryModel(
            date = date,
            monthName = SimpleDateFormat("LLLL", locale).format(date),
            lastPrice = order.personalWithdrawnMoney?.valueFormatted
        )
    }
}
