/*
 * Readable names for R.color ids. The values are resource ids, not ARGB colours, so callers need a
 * Context, for example ContextCompat.getColor, to resolve them.
 */
package kw

import ru.altavan.app.R

/**
 * Colour resource ids of the Yandex Pay views, read by name.
 */
object ColorResources {
    val colorError = R.color.ypay_color_error
    val colorDefault = R.color.ypay_color_default
    /**
     * Unlike its neighbours, this id points at the app's shared error colour rather than a ypay_
     * one.
     */
    val error = R.color.error
    val textPrimary = R.color.ypay_text_primary
    /**
     * These four track ids cover each pairing of checked or unchecked with enabled or disabled.
     */
    val trackCheckedEnabled = R.color.ypay_track_checked_enabled
    val trackCheckedDisabled = R.color.ypay_track_checked_disabled
    val trackUncheckedEnabled = R.color.ypay_track_unchecked_enabled
    val trackUncheckedDisabled = R.color.ypay_track_unchecked_disabled
    val thumbEnabled = R.color.ypay_thumb_enabled
    val thumbDisabled = R.color.ypay_thumb_disabled
    /**
     * The ypay_plus_ names keep the resource's snake_case spelling rather than a shorter camelCase
     * name.
     */
    val ypay_plus_progress_background = R.color.ypay_plus_progress_background
    val neutralColor = R.color.ypay_split_neutral
    val paidColor = R.color.ypay_split_paid
    val expectedColor = R.color.ypay_split_expected
    val failedColor = R.color.ypay_split_failed
    val plusPointsBackground = R.color.ypay_plus_points_background
    val ypay_plus_colorPrimary = R.color.ypay_plus_colorPrimary
    val ypay_plus_blue = R.color.ypay_plus_blue
    val ypay_plus_colorSecondary = R.color.ypay_plus_colorSecondary
    val ypay_plus_red = R.color.ypay_plus_red
}
