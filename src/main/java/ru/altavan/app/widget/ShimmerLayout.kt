package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The loading placeholder around a panel's rows: a plain frame (the shimmer itself is not drawn). */
class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun startShimmerAnimation() = Unit

    fun stopShimmerAnimation() = Unit
}
