package uy0

import config.AppColors

/**
 * Drawable ids of the order history module under their short names: o is the order type icon,
 * k the order number icon (as the order detail view of the other version reads them).
 */
object c_2 {
    val o: Int get() = AppColors.appComponent().resourcesProvider().icons().orderTypeIcon()
    val k: Int get() = AppColors.appComponent().resourcesProvider().icons().orderNumberIcon()
}
