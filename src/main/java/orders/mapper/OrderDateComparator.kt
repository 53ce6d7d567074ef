package orders.mapper

import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem

class OrderDateComparator() : Comparator<OrdersListItem> {
    /**
     * compareValues ranks null lowest, so swapping puts null dates last.
     */
    override fun compare(p0: OrdersListItem?, p1: OrdersListItem?): Int =
        // Arguments swapped so that newer dates come first
        compareValues(p1?.date, p0?.date)
}
