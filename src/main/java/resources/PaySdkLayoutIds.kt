package resources

/**
 * Layout ids of the pay SDK UI kit views read by name, each the id of the resource of that name.
 */
object PaySdkLayoutIds {
    val cashbackView = R.layout.cashback_view
    val pay_sdk_uikit_banner_a_d = R.layout.pay_sdk_uikit_banner_a_d
    val pay_sdk_uikit_cell_promo = R.layout.pay_sdk_uikit_cell_promo
}
