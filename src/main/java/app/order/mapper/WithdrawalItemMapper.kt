/*
 * Walks the withdrawal list of an order response and turns each entry with a positive amount into
 * a display row of name and price text, adding a count suffix to the price when the count is above
 * one.
 */
package app.order.mapper

import app.detailorder.DetailOrderState
import ru.altavan.data_orders.api.entity.response.OrderResponse
import java.math.BigDecimal

/**
 * Маппит списания из [OrderResponse] в список [DetailOrderState.WithdrawalView].
 *
 * Оставляет только позиции с положительной суммой.
 * Если поле отсутствует — возвращает пустой список.
 */
class WithdrawalItemMapper {

    fun toWithdrawalItems(response: OrderResponse): List<DetailOrderState.WithdrawalView> {
        return response.withdrawal
            ?.withdrawals
            ?.filter { (it.amount?.value ?: BigDecimal.ZERO) > BigDecimal.ZERO }
            ?.map { withdrawal ->
                val realCount = withdrawal.count?.takeIf { it.toInt() > 1 }
                // A count of 3 gives " x 3", while a count of 1 or no count gives no suffix.
                val multiplier = if (realCount != null) " x ${realCount.toInt()}" else ""
                val title = withdrawal.withdrawalTypeName ?: ""
                // A missing price leaves only the suffix, such as " x 2".
                val price = "${withdrawal.price?.getFormattedValue() ?: ""}$multiplier"
                DetailOrderState.WithdrawalView(name = title, multipliedPrice = price)
            }
            .orEmpty()
    }
}
