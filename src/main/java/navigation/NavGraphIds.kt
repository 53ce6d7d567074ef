package navigation

import com.yandex.pay.base.R

/**
 * Navigation graph ids read by name, each the id of the resource of that name.
 */
object NavGraphIds {
    val paymentFlowGraph = R.id.paymentFlowGraph
}
