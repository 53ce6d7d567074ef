/*
 * Exposes the pay SDK's dimension resource ids as plain properties, so callers read them by these
 * names without that R class. Each value is only the generated id, not a size, and must be
 * resolved through Resources to get pixels.
 */
package sdk

import ru.telvolin.paysdk.R

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val bnpl_container_padding = R.dimen.bnpl_container_padding
    val bnpl_container_radius = R.dimen.bnpl_container_radius
    val cashback_badge_drawable_padding = R.dimen.cashback_badge_drawable_padding
    val notification_margin_bottom = R.dimen.notification_margin_bottom
    val notification_margin_top = R.dimen.notification_margin_top
    val promo_margin_top = R.dimen.promo_margin_top
    val promo_timer_margin_top = R.dimen.promo_timer_margin_top
    val result_block_margin_top = R.dimen.result_block_margin_top
    val result_link_margin_top = R.dimen.result_link_margin_top
    val result_text_margin_top = R.dimen.result_text_margin_top
    val schedule_cell_vertical_padding = R.dimen.schedule_cell_vertical_padding
    val toast_margin_bottom = R.dimen.toast_margin_bottom
}
