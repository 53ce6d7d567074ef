/*
 * Base layout that gives subclasses a main-thread coroutine scope lasting only while the view is
 * attached to a window. Each attach creates a fresh scope backed by a SupervisorJob, so one
 * failing child does not cancel its siblings, and passes it to onScopeAttached. Detach cancels the
 * scope, clears the field and only then calls onScopeDetached.
 */
package com.yandex.pay.core.widgets.layouts.coroutunes

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal abstract class CoroutinesLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var scope: CoroutineScope? = null

    protected abstract fun onScopeAttached(coroutineScope: CoroutineScope)

    protected open fun onScopeDetached() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
            scope = it
            onScopeAttached(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
        scope = null
        onScopeDetached()
    }
}
