package np

import ru.altavan.app.R

/**
 * Constraint sets of the contact field: hint inside the empty field, or above the filled one.
 */
object LayoutResources {
    val contactEditTextEmpty = R.xml.contact_edit_text_empty
    val contactEditTextFilled = R.xml.contact_edit_text_filled
}
