package dq

/**
 * A billing contact saved for the user; only id and ownerService are always present.
 */
class Contact(
    val id: String,
    val ownerService: String,
    val name: String?,
    val surname: String?,
    val email: String?,
    val phone: String?,
)
