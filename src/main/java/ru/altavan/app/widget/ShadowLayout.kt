package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A container drawn under its children (a plain frame: no shadow is drawn). */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
