/*
 * Base for list item views that can show a state directly and can build an animator that moves to
 * that state for an add, remove or update action.
 */
package com.yandex.pay.feature.splitview.anim

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ty.AnimationAction
import ty.AnimationState

public abstract class AnimatedConstraintLayout<TState : AnimationState> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    public abstract fun bindState(state: TState)
    public abstract fun createAnimator(state: TState, action: AnimationAction): Animator
}
