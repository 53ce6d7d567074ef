package core

import ru.telvolin.paysdk.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val paySdkRefillFragmentSimpleInit = R.layout.pay_sdk_refill_fragment_simple_init
    val pay_sdk_mts_pay_fragment_auth = R.layout.pay_sdk_mts_pay_fragment_auth
}
