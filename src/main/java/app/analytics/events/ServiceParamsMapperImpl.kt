package app.analytics.events

import app.payment.model4.RefillServiceOptions

/**
 * Returns null when services is null or neither field is set. With phone "123" and bill "9" the
 * result is only phone to "123".
 */
class ServiceParamsMapperImpl : ServiceParamsMapper {
    // A phone number takes precedence over a bill number when both are set.
    override fun toParams(services: RefillServiceOptions?): Map<String, String>? =
        services?.phone?.let { mapOf("phone" to it) } ?: services?.bill?.let { mapOf("bill" to it) }
}
