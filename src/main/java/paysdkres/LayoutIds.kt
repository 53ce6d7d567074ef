package paysdkres

import ru.telvolin.paysdk.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val pay_sdk_mts_pay_fragment_status = R.layout.pay_sdk_mts_pay_fragment_status
    val pay_sdk_top_up_lewis_status_fragment = R.layout.pay_sdk_top_up_lewis_status_fragment
}
