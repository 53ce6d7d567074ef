/*
 * Shows an avatar image, clipped to the view's outline, over a background drawable. It falls back
 * to a placeholder drawable when no image is given. Assigning stateView stores the state and
 * immediately updates the image and, when a description is present, the accessibility label.
 */
package com.yandex.pay.core.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import kw.DrawableResources
import uikit.AvatarState
import nw.ContextUtils
import xy.StringResources

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var placeholderRes: Int = DrawableResources.avatarPlaceholder

    @Volatile
    var stateView: AvatarState = AvatarState.empty()
        set(value) {
            field = value
            applyState(value)
        }

    init {
        clipToOutline = true
        background = ContextUtils.getDrawable(context, DrawableResources.avatarBackground)
        setImageDrawable(ContextUtils.getDrawable(context, placeholderRes))
    }

    private fun applyState(stateView: AvatarState) {
        setImageDrawable(
            stateView.drawable
                ?: ResourcesCompat.getDrawable(resources, placeholderRes, context.theme)
        )

        // A null or empty description leaves the previous contentDescription unchanged rather than
        // clearing it.
        if (!stateView.description.isNullOrEmpty()) {
            contentDescription = context.getString(
                StringResources.avatarDescriptionFormat,
                stateView.description
            )
        }
    }
}
