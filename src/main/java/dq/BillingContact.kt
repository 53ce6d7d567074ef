package dq

/**
 * A saved contact as the contact list shows it, with the fields the order still needs from it.
 */
data class BillingContact(
    val name: String?,
    val surname: String?,
    val email: String?,
    val phone: String?,
    val requiredFields: OrderRequiredContactFields,
)
