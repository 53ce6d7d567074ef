/*
 * Small View and Context helpers: a boolean shorthand for visibility, and colour lookup by
 * resource id.
 */
package ru.telvolin.paysdkuikit.ext

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Shown when [isVisible], otherwise gone (takes no space). */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Resolves the colour against this context through ContextCompat, returning a packed ARGB int.
 */
@ColorInt
fun Context.getColorInt(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
