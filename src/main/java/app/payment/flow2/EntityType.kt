/*
 * Maps the type string of a confirmed entity to an enum constant.
 */
package app.payment.flow2

/** Тип подтверждаемой сущности. */
enum class EntityType(val value: String) {

    PAYMENT("payment"),
    SUBSCRIPTIONS("subscriptions"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): EntityType {
            // The match is case-sensitive, so null or "Payment" falls back to UNKNOWN.
            return entries.firstOrNull { it.value == type } ?: UNKNOWN
        }
    }

}
