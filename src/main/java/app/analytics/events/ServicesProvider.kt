/*
 * Declares a source of service lists. It fetches simple services as an Rx Single from a parameter
 * map and an optional session id, and keeps them in a mutable services property. It also starts
 * phone or bill screens for a chosen SimpleService and validates bill strings.
 */
package app.analytics.events

import catalog.ServiceList
import catalog.SimpleService
import io.reactivex.Single

interface ServicesProvider {

    var services: ServiceList

    val bill: String

    fun getSimpleServices(
        servicesParams: Map<String, String>,
        sessionId: String? = null
    ): Single<ServiceList>

    fun requestPhone(phone: String)

    fun requestBill(bill: String)

    fun showPhoneScreen(
        servicesParams: SimpleService,
        phone: String,
        title: String?,
        imageUrl: String?,
        backToInputFragment: Boolean
    )

    fun showBillScreen(
        servicesParams: SimpleService,
        bill: String,
        title: String?,
        imageUrl: String?,
        backToInputFragment: Boolean
    )

    fun isBillValid(bill: String?): Boolean

    fun resetServices()

    fun getSessionId(): String
}
