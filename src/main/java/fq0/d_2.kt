package fq0

import app.resources2.DrawableIds

/** Drawable ids of the start-ride module under their short names: subscription icons. */
object d_2 {
    @JvmField val i = DrawableIds.dailyIcon
    @JvmField val I = DrawableIds.city_icon
    @JvmField val J = DrawableIds.mtsIcon
    @JvmField val K = DrawableIds.plusIcon
}
