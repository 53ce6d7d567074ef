package ids

import com.yandex.pay.base.R

/**
 * Navigation graph ids read by name, each the id of the resource of that name.
 */
object ComponentIds {
    val paymentGraph = R.id.paymentGraph
}
