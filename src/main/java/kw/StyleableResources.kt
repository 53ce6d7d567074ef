package kw

import ru.altavan.app.R

/**
 * The contact field's attributes: its input type (text, phone, e-mail) and hint.
 */
object StyleableResources {
    val ContactEditText: IntArray = R.styleable.ContactEditText
    val ContactEditText_inputType = R.styleable.ContactEditText_ypayInputType
    val ContactEditText_hint = R.styleable.ContactEditText_ypayHint
}
