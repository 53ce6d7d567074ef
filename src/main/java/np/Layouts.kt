package np

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object Layouts {
    val CART = R.layout.cart
    val CASHBACK_INFO = R.layout.cashback_info
}
