/*
 * Each geo-fence state carries four Android resource ids: title string, icon, bottom-sheet
 * background drawable, and text color.
 */
package ru.altavan.app.domain.entity.geo_fence

import ru.altavan.app.R

enum class GeoFenceState(val textId: Int, val iconId: Int, val backgroundId: Int, val textColorId: Int) {
    LOW_SPEED(R.string.geo_fence_limit_title, R.drawable.ic_speed_limit, R.drawable.bg_bottom_sheet_serenade, R.color.black),
    RED(R.string.geo_fence_blocking_title, R.drawable.ic_no_go_zone, R.drawable.bg_bottom_sheet_red, R.color.white),
    FOG(R.string.geo_fence_fog_title, R.drawable.ic_speed_limit, R.drawable.bg_bottom_sheet_grey_80, R.color.white),
    /**
     * OTHER stores 0 for all four ids; 0 is never a valid Android resource id, so it names no
     * resource.
     */
    OTHER(0, 0, 0,0)
}
