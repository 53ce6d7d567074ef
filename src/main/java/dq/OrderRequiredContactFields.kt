package dq

/**
 * Whether a contact has every field the order asks for, or which ones it lacks.
 */
sealed interface OrderRequiredContactFields {
    val hasErrors: Boolean

    object Complete : OrderRequiredContactFields {
        override val hasErrors: Boolean = false
    }

    data class Missing(val fields: List<RequiredContactField>) : OrderRequiredContactFields {
        override val hasErrors: Boolean
            get() = fields.isNotEmpty()
    }
}

/**
 * One field the order asks the contact for.
 */
data class RequiredContactField(val type: ContactFieldType)

enum class ContactFieldType {
    EMAIL, PHONE
}
