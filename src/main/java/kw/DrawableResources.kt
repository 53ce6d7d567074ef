/*
 * Readable names for R.drawable ids. Callers pass these ids to image views or painters; the values
 * are resource ids, not loaded drawables.
 */
package kw

import ru.altavan.app.R

/**
 * Drawable resource ids of the Yandex Pay views, read by name.
 */
object DrawableResources {
    /**
     * This name keeps the resource's own spelling; most others here are shortened.
     */
    val ypay_plus_ic_spinner = R.drawable.ypay_plus_ic_spinner
    val backArrow = R.drawable.ypay_back_arrow
    val avatarPlaceholder = R.drawable.ypay_avatar_placeholder
    val avatarBackground = R.drawable.ypay_avatar_background
    val loadingAnimation = R.drawable.ypay_loading_animation
    val successIcon = R.drawable.ypay_success_icon
    /**
     * These three radio-accessory ids point at pay_ui_ drawables, not ypay_ ones: unselected,
     * locked and selected states.
     */
    val accessoryUnselected = R.drawable.pay_ui_ic_radio_off
    val accessoryLocked = R.drawable.pay_ui_ic_radio_disabled
    val accessorySelected = R.drawable.pay_ui_ic_radio_on
    val editMutable = R.drawable.ypay_edit_mutable
    val editLocked = R.drawable.ypay_edit_locked
    val plusPointsIcon = R.drawable.ypay_plus_points_icon
    val arrowIcon = R.drawable.ypay_arrow_icon
    val bankPlaceholder = R.drawable.ypay_bank_placeholder
    /**
     * The on and off check icons are paired, as are the selected and default card backgrounds
     * further down.
     */
    val ypay_plus_check_icon_on = R.drawable.ypay_plus_check_icon_on
    val ypay_plus_check_icon_off = R.drawable.ypay_plus_check_icon_off
    val ypay_plus_limit_badge_red_icon = R.drawable.ypay_plus_limit_badge_red_icon
    val ypay_plus_card_selected = R.drawable.ypay_plus_card_selected
    val ypay_plus_card_default = R.drawable.ypay_plus_card_default
    val ypay_plus_limit_badge_attention_icon = R.drawable.ypay_plus_limit_badge_attention_icon
}
