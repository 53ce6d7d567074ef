package ru.altavan.app.utils

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/** View helpers the older screens import. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The call form EnterCardView uses. */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("goneView")
fun gone(view: View) = view.gone()

fun View.isVisible() = visibility == View.VISIBLE

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.visible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** Sets the view's margins (in pixels) where its layout params hold margins. */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        requestLayout()
    }
}

/** View clicks as a flow, used inside `with(ViewExt)`. */
object ViewExt {

    /** Each click of the view, while the flow is collected. */
    fun View.clicks(): Flow<Unit> = callbackFlow {
        setOnClickListener { trySend(Unit) }
        awaitClose { setOnClickListener(null) }
    }

    /** Passes an item on only when [windowMs] have passed since the last one passed. */
    fun <T> Flow<T>.throttleFirst(windowMs: Long): Flow<T> = flow {
        var last = 0L
        collect {
            val now = System.currentTimeMillis()
            if (last == 0L || now - last >= windowMs) {
                last = now
                emit(it)
            }
        }
    }
}

/** A click listener that lets one click through per [interval] ms. */
fun View.setOnClickListener(interval: Long, block: (View) -> Unit) =
    setOnClickListener(ru.altavan.app.helper.DebounceOnClickListener(interval, block))

/** Shows the view, fading it in over [duration] ms. */
fun View.fadeIn(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}

/** Fades the view out over [duration] ms, hides it, then runs [onEnd]. */
fun View.fadeOut(duration: Long, onEnd: () -> Unit = {}) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        onEnd()
    }
}

fun goneAll(vararg views: View) = views.forEach { it.gone() }
