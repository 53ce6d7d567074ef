/*
 * Holds string resource ids as Int properties so that callers refer to them by property name. Each
 * property is only the id; turning it into text needs a Context or Resources.
 */
package xy

import ru.altavan.app.R

/**
 * String resource ids of the Yandex Pay views, read by name.
 */
object StringResources {
    val cvvError = R.string.ypay_cvv_error
    val backButtonDescription = R.string.ypay_back_button_description
    val avatarDescriptionFormat = R.string.ypay_avatar_description_format
    /**
     * This property carries the resource's own snake_case name, unlike the camelCase properties
     * around it.
     */
    val ypay_plus_limit_reached = R.string.ypay_plus_limit_reached
    /**
     * The property name and the resource name differ here, so a search by either name alone misses
     * the other.
     */
    val multipleFieldsRequired = R.string.ypay_contact_fields_required
    val emailRequired = R.string.ypay_contact_email_required
    val phoneRequired = R.string.ypay_contact_phone_required
    val plusPointsShort = R.string.ypay_plus_points_short
    val plusPointsLarge = R.string.ypay_plus_points_large
    val paymentLabel = R.string.ypay_payment_label
    val labelDescription = R.string.ypay_label_description
    val plusPointsTitle = R.string.ypay_plus_points_title
    val ypay_plus_card_inactive_title = R.string.ypay_plus_card_inactive_title
    val ypay_plus_card_inactive_subline = R.string.ypay_plus_card_inactive_subline
    val ypay_plus_card_default_text = R.string.ypay_plus_card_default_text
    val ypay_plus_card_reason_default = R.string.ypay_plus_card_reason_default
}
