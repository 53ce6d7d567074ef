package bw

import android.content.Context
import dq.BillingContact

/**
 * The contact's name and surname, or null when it has neither.
 */
fun formatContactName(contact: BillingContact, context: Context): String? =
    listOfNotNull(contact.name, contact.surname)
        .filter { it.isNotBlank() }
        .joinToString(" ")
        .takeIf { it.isNotEmpty() }
