/*
 * Plain holder for a contact's name, phone and optional image URI string.
 */
package contacts2

class Contact(
    val name: String,
    val phone: String,
    val imageUri: String?
)
