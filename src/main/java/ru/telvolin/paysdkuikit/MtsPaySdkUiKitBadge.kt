/*
 * A text badge that draws its own rounded background under the text and sets its padding from
 * dimension resources. Both background overrides and setBackgroundColorRes pass their values to
 * one helper instead of the view's own background, and onDraw paints that helper first.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import background.RoundedBackground

import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension

import uikit.ColorRes
import uikit.DimenRes

class MtsPaySdkUiKitBadge @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

	private val backgroundHelper = RoundedBackground(
		this,
		ColorRes.badgeBackground,
		getDimension(DimenRes.badgeRadius)
	)

	init {
		val p = getDimenPixels(DimenRes.badgePaddingHorizontal)
		val p2 = getDimenPixels(DimenRes.badgePaddingVertical)
		setPadding(p, p2, p, p2)
	}

	/**
	 * Invalidating makes onDraw run again, which redraws the helper's background.
	 */
	fun refreshBackground() {
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		// Drawn before super.onDraw so the text is painted on top of the background.
		backgroundHelper.draw(canvas)
		super.onDraw(canvas)
	}

	/**
	 * Does not call super, so the view's standard background stays unchanged.
	 */
	override fun setBackgroundColor(color: Int) {
		backgroundHelper.setSolidColor(color)
	}

	override fun setBackgroundResource(resid: Int) {
		backgroundHelper.setDrawableResId(resid)
	}

	fun setBackgroundColorRes(colorRes: Int) {
		backgroundHelper.setSolidColorResId(colorRes)
	}
}
