package sdk

import ru.telvolin.paysdk.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val mts_pay_sdk_result_button_bottom = R.id.mts_pay_sdk_result_button_bottom
    val mts_pay_sdk_result_buttons_container = R.id.mts_pay_sdk_result_buttons_container
    val mts_pay_sdk_result_promo_timer = R.id.mts_pay_sdk_result_promo_timer
    val mts_pay_sdk_result_title = R.id.mts_pay_sdk_result_title
}
