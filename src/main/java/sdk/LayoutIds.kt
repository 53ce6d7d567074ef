package sdk

import ru.telvolin.paysdk.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    /** The simple init screen (SimpleInitFragment), the layout WidgetInitFragment names paySdkRefillFragmentSimpleInit. */
    val B = R.layout.pay_sdk_refill_fragment_simple_init
    val pay_sdk_refill_fragment_result = R.layout.pay_sdk_refill_fragment_result
}
