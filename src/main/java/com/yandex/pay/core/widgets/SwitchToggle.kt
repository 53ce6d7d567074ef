/*
 * A switch that replaces the default thumb and track with drawable resources, removes its paddings
 * and background, and tints both parts by checked and enabled state. Construction sets the
 * drawables and sizes first. It then builds two four-row color state lists from pairs of state
 * attributes and assigns them as the track and thumb tints. The track has its own color for each
 * of the four checked and enabled combinations. The thumb uses one color when enabled and another
 * when disabled, whatever the checked state.
 */
package com.yandex.pay.core.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import kw.ColorResources
import kw.DimenResources
import uikit.SwitchResources
import nw.ContextUtils

internal class SwitchToggle(context: Context, attrs: AttributeSet?) :
    SwitchCompat(context, attrs) {
    /**
     * One row of a color state list: a color resource plus a checked and an enabled attribute,
     * where a negated attribute id means that state must be absent.
     */
    private class ColorStateSpec(
        val colorRes: Int,
        val checkedAttributeState: Int,
        val enableAttributeState: Int
    )

    init {
        // set custom thumb and track
        setThumbResource(SwitchResources.thumb)
        setTrackResource(SwitchResources.track)

        setEnforceSwitchWidth(false)

        thumbTextPadding = 0
        switchPadding = 0

        background = null
        /**
         * The minimum width comes from a dimension resource, converted to whole pixels by
         * getDimensionPixelSize.
         */
        switchMinWidth = resources.getDimensionPixelSize(DimenResources.switchMinWidth)

        applyTints()
    }

    /**
     * Builds parallel arrays where row i requires both attributes of spec i. Android uses the
     * first row whose states all match, but the four rows passed in here are mutually exclusive
     * and cover every case, so their order does not change the result.
     */
    private fun createColorStateList(vararg colorStates: ColorStateSpec): ColorStateList {
        // Empty placeholder rows; the loop below overwrites each one.
        val states = Array(colorStates.size) { intArrayOf() }
        val colors = IntArray(colorStates.size)

        colorStates.forEachIndexed { index, spec ->
            states[index] = intArrayOf(spec.checkedAttributeState, spec.enableAttributeState)
            colors[index] = ContextUtils.getColor(this, spec.colorRes)
        }

        return ColorStateList(states, colors)
    }

    private fun applyTints() {
        val trackTint = createColorStateList(
            // On: enabled, track colors
            ColorStateSpec(
                ColorResources.trackCheckedEnabled,
                android.R.attr.state_checked,
                android.R.attr.state_enabled
            ),
            // On: disabled, track colors
            ColorStateSpec(
                ColorResources.trackCheckedDisabled,
                android.R.attr.state_checked,
                -android.R.attr.state_enabled
            ),
            // Off: enabled, track colors
            ColorStateSpec(
                ColorResources.trackUncheckedEnabled,
                -android.R.attr.state_checked,
                android.R.attr.state_enabled
            ),
            // Off: disabled, track colors
            ColorStateSpec(
                ColorResources.trackUncheckedDisabled,
                -android.R.attr.state_checked,
                -android.R.attr.state_enabled
            )
        )
        trackTintList = trackTint

        val thumbEnabled = ColorResources.thumbEnabled
        val thumbDisabled = ColorResources.thumbDisabled

        val thumbTint = createColorStateList(
            // On: enabled, thumb colors
            ColorStateSpec(
                thumbEnabled,
                android.R.attr.state_checked,
                android.R.attr.state_enabled
            ),
            // On: disabled, thumb colors
            ColorStateSpec(
                thumbDisabled,
                android.R.attr.state_checked,
                -android.R.attr.state_enabled
            ),
            // Off: enabled, thumb colors
            ColorStateSpec(
                thumbEnabled,
                -android.R.attr.state_checked,
                android.R.attr.state_enabled
            ),
            // Off: disabled, thumb colors
            ColorStateSpec(
                thumbDisabled,
                -android.R.attr.state_checked,
                -android.R.attr.state_enabled
            )
        )
        thumbTintList = thumbTint
    }
}
