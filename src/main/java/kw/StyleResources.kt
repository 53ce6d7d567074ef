package kw

import ru.altavan.app.R

/**
 * Text appearances of the contact field's hint: small above a filled field, full size in an empty one.
 */
object StyleResources {
    val hintFilled = R.style.ypay_contact_hint_filled
    val hintEmpty = R.style.ypay_contact_hint_empty
}
