/*
 * Covers the fragment's window root with a full-size Lottie view that plays
 * StyleIds.overlayAnimation, and the listener removes that view again when the animation ends or
 * is cancelled.
 */
package app.resources2

import android.animation.Animator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView

fun Fragment.attachLottie() {
    // Null when the fragment has no view or its root is not a ViewGroup, in which case both
    // addView and removeView are skipped.
    val root = view?.rootView as? ViewGroup
    val animationView = LottieAnimationView(requireContext()).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
    root?.addView(animationView)
    animationView.setAnimation(StyleIds.overlayAnimation)
    animationView.addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) { root?.removeView(animationView) }
        override fun onAnimationCancel(animation: Animator) { root?.removeView(animationView) }
        override fun onAnimationRepeat(animation: Animator) {}
    })
    animationView.playAnimation()
}
