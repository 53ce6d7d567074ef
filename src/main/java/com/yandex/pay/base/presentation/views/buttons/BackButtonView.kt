/*
 * A frame holding one padded back-arrow icon, with a state-list animator for press feedback. The
 * overridden clickable, focusable and click-listener setters copy each change to the icon. This
 * keeps the icon, which fills the touch area, in step with the frame.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kw.AnimatorResources
import kw.DimenResources
import kw.DrawableResources
import xy.StringResources

internal class BackButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val backIcon: ImageView = ImageView(context)

    init {
        // The padding sits inside the fixed square size, so the drawn arrow is smaller than the
        // touch target by twice the padding.
        val backIconPadding = resources.getDimensionPixelSize(DimenResources.iconPadding)
        val backIconSize = resources.getDimensionPixelSize(DimenResources.iconSize)

        backIcon.layoutParams = LayoutParams(backIconSize, backIconSize)
        backIcon.setPadding(
            backIconPadding,
            backIconPadding,
            backIconPadding,
            backIconPadding
        )

        backIcon.stateListAnimator = AnimatorInflater.loadStateListAnimator(
            context,
            AnimatorResources.buttonStateAnimator
        )
        // Clickable from the start, so presses set the pressed state that the animator reacts to.
        backIcon.isClickable = true
        backIcon.isFocusable = true
        backIcon.setBackgroundColor(
            context.getColor(android.R.color.transparent)
        )

        backIcon.setImageResource(DrawableResources.backArrow)
        // The description sits on the icon because the icon is the focusable view.
        backIcon.contentDescription = context.getString(StringResources.backButtonDescription)

        addView(backIcon)
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        backIcon.isClickable = clickable
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        backIcon.isFocusable = focusable
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        // Both views get the same listener. A tap on the icon is consumed by the clickable icon
        // and fires the listener once.
        backIcon.setOnClickListener(l)
    }
}
