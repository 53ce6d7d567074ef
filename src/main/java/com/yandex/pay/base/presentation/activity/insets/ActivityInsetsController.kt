/*
 * Draws the main layout edge to edge and applies system bar and keyboard insets as margins on its
 * root view, while tracking whether the keyboard is shown. As a lifecycle observer, onCreate turns
 * off decor fitting, registers this object as the insets listener and adds an animation callback
 * that moves the bottom margin on every frame. onApplyWindowInsets sets all margins, checks the
 * bottom value against what the animation left and emits ImeShown or ImeHidden.
 * executeWithHideKeyboard reads that state.
 */
package com.yandex.pay.base.presentation.activity.insets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import databinding.ActivityMainBinding
import dw.KeyboardUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ns.ImeHidden
import ns.ImeIdle
import ns.ImeShown

internal class ActivityInsetsController(
    private val activity: Activity,
    private val binding: ActivityMainBinding,
    private val lifecycleScope: CoroutineScope,
) : DefaultLifecycleObserver, OnApplyWindowInsetsListener {

    private var insetLeft: Int = 0
    private var insetTop: Int = 0
    private var insetRight: Int = 0

    /**
     * Last bottom margin applied. The animation callback and onApplyWindowInsets both write it,
     * and onApplyWindowInsets compares new insets against it.
     */
    private var bottomInset: Int = 0

    /**
     * True from an animation's onEnd until the next onStart. It helps spot a bottom margin left at
     * the bar height after the keyboard has appeared.
     */
    private var imeAnimationEnded: Boolean = false

    /**
     * Stays ImeIdle until the first insets pass emits ImeShown or ImeHidden.
     */
    private val imeVisibilityState = MutableStateFlow<Any>(ImeIdle)

    private val imeVisibility: StateFlow<Any> = imeVisibilityState

    private fun installInsetsAnimationCallback() {
        // Clears any earlier callback on the root before the new one is set.
        ViewCompat.setWindowInsetsAnimationCallback(binding.root, null)
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.root,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {

                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    super.onEnd(animation)
                    imeAnimationEnded = true
                }

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat {
                    val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    val systemBarsHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                    // Takes the larger bottom inset. For example, keyboard 800 and bars 48 gives
                    // 800, so the content sits above whichever is taller.
                    bottomInset = if (imeHeight > systemBarsHeight) imeHeight else systemBarsHeight

                    binding.root.apply {
                        val lp = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            // Keeps the current side margins and only moves top and bottom during
                            // the animation.
                            setMargins(leftMargin, insetTop, rightMargin, bottomInset)
                        }
                        layoutParams = lp
                    }
                    return insets
                }

                override fun onStart(
                    animation: WindowInsetsAnimationCompat,
                    bounds: WindowInsetsAnimationCompat.BoundsCompat,
                ): WindowInsetsAnimationCompat.BoundsCompat {
                    imeAnimationEnded = false
                    return super.onStart(animation, bounds)
                }
            })
    }

    private fun setUpWindowInsets() {
        // Content now draws under the system bars, so every inset has to be applied by hand below.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this)
        installInsetsAnimationCallback()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setUpWindowInsets()
    }

    suspend fun executeWithHideKeyboard(action: () -> Unit) {
        if (imeVisibility.value is ImeShown) {
            KeyboardUtils.hide(binding.root)
            // Waits 200 ms after asking the keyboard to hide. In the ImeIdle or ImeHidden state
            // the action runs at once.
            delay(200)
        }
        action()
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        insetLeft = systemBarsInsets.left
        insetTop = systemBarsInsets.top
        insetRight = systemBarsInsets.right

        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemBarsHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

        // True when the stored bottom already equals one of the current candidates, for example a
        // value onProgress just set. In that case the next step leaves it unchanged.
        val isBottomInsetsHasTheSameValue = bottomInset == imeHeight || bottomInset == systemBarsHeight

        // Bottom inset equals the system bars height while the IME is shown and its animation has ended
        val isUnpreciseInsets = bottomInset == systemBarsHeight && imeAnimationEnded && imeVisibility.value is ImeShown

        if (!isBottomInsetsHasTheSameValue) {
            bottomInset = if (imeHeight > systemBarsHeight) imeHeight else systemBarsHeight
        }

        // Falls back when nothing has been applied yet or the value is stale. It uses the keyboard
        // height if nonzero, else the bar height; for example, keyboard 0 and bars 48 gives 48.
        if (bottomInset == 0 || isUnpreciseInsets) {
            bottomInset = if (imeHeight == 0) systemBarsHeight else imeHeight
        }

        v.apply {
            val lp = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(insetLeft, insetTop, insetRight, bottomInset)
            }
            layoutParams = lp
        }
        // Emits inside launched coroutines, so the state changes asynchronously on lifecycleScope.
        // The flow keeps only the latest value.
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            lifecycleScope.launch {
                imeVisibilityState.emit(ImeShown)
            }
        } else {
            lifecycleScope.launch {
                imeVisibilityState.emit(ImeHidden)
            }
        }
        return insets
    }
}
