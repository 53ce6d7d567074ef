/*
 * Contract mapping optional RefillServiceOptions to an optional string map.
 */
package app.analytics.events

import app.payment.model4.RefillServiceOptions

interface ServiceParamsMapper {
    fun toParams(services: RefillServiceOptions?): Map<String, String>?
}
