/*
 * Fiscal type options, each carrying the resource id of its button.
 */
package app.payment.model

import resources.IdRes

enum class FiscalType(val buttonResId: Int) {
    EMAIL(IdRes.email_button),
    PHONE(IdRes.phone_button),
    NONE(IdRes.none_button)
}
