/*
 * Builds toast views, either a rounded card with centred text or a ComposeView, and shows them
 * over the activity's content frame or the fragment's root view. presentToast is the shared path:
 * it skips views that already have a parent and adds the view. If animations are on, it slides the
 * view in and, unless it is infinite, slides it out after a 4-second start delay and removes it.
 * Otherwise it removes a non-infinite view after a 4-second coroutine delay. The
 * ToastMessage-based entry points resolve the context and root first, and they only present
 * non-blank messages.
 */
package app.resources2

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.result2.Result2
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import settings.AdTrackingChecker

private fun createToastView(context: Context, backgroundColor: Int, message: String, paddingTop: Float = 20f): View {
    val dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()
    // Shadows the paddingTop argument: 25 dp is added before the conversion, so the default 20
    // becomes a 45 dp top margin for the card.
    val paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTop + 25f, context.resources.displayMetrics).toInt()
    val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
    val elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
    val cardView = CardView(context).apply {
        radius = cornerRadius
        this.elevation = elevation
        setCardBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(dp20, paddingTop, dp20, 0)
        }
    }
    val textView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, TextIds.toastTextAppearance)
        text = message
        setTextColor(ContextCompat.getColor(context, StringIds.toastText))
        textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply { setMargins(dp20, dp20, dp20, dp20) }
    }
    cardView.addView(textView)
    return cardView
}

fun createComposeToast(
    context: Context,
    content: @Composable () -> Unit,
): View = ComposeView(context).apply {
    setContent(content)
    layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Returns false for a null view, and also when reading parent throws, because runCatching turns
 * any exception into false.
 */
private fun View?.hasParent() = runCatching { this?.parent != null }.getOrElse { false }

/**
 * Moves the view up to minus its height and then removes it from the activity's content frame;
 * returns null when the fragment has no activity or the view is null.
 */
fun Fragment.animateToastUp(it: View?): ViewPropertyAnimator? {
    val activity = activity ?: return null
    val rootView = activity.findViewById<FrameLayout>(android.R.id.content)

    return it?.animate()?.apply {
        translationY(-it.height.toFloat())
        alpha(1.0f)
        withEndAction { removeToastView(rootView, it) }
    }.also {
        it?.start()
    }
}

private fun removeToastView(rootView: FrameLayout?, it: View?){
    rootView?.removeView(it)
}

private fun presentToast(
    lifecycleScope: CoroutineScope,
    rootView: ViewGroup?,
    toastView: View,
    messageIsInfinite: Boolean,
    animateY: Float?,
): View {
    // An already attached toast comes back untouched, so repeated calls neither add it twice,
    // which addView would reject, nor restart its animation.
    if (toastView.hasParent()) {
        return toastView
    }

    rootView?.addView(toastView)

    val isAnimationEnabled = AdTrackingChecker.areAnimationsEnabled(toastView.context.contentResolver)

    if (isAnimationEnabled) {
        toastView.apply {
            visibility = View.VISIBLE
            alpha = 0f
            // Fades in from alpha 0 while moving to animateY, or to the view's own height when
            // animateY is null; for example, a 120 px tall toast ends at translationY 120.
            animate()
                .translationY(animateY ?: toastView.height.toFloat())
                .alpha(1f)
                .withEndAction {
                    // Infinite toasts stay in place; others wait 4000 ms, slide to minus their
                    // height at full opacity, and are then removed from rootView.
                    if (!messageIsInfinite) {
                        animate()
                            .translationY(-toastView.height.toFloat())
                            .alpha(1f)
                            .setStartDelay(4000)
                            .withEndAction { rootView?.removeView(this) }
                            .start()
                    }
                }
                .start()
        }
    } else {
        // Without animations a non-infinite toast is simply removed after the delay
        if (!messageIsInfinite) {
            lifecycleScope.launch {
                // If the passed scope is cancelled before the delay ends, the toast is removed then.
                try {
                    delay(4000L)
                } finally {
                    rootView?.removeView(toastView)
                }
            }
        }
    }
    return toastView
}

fun Fragment.playEntryAnimation(it: View?) {
    // A null view does nothing, and requireContext throws if the fragment is not attached.
    it?.startAnimation(AnimationUtils.loadAnimation(requireContext(), AttrIds.toastAnimation))
}

fun Fragment.showToastInFragment(
    toastView: View,
    messageIsInfinite: Boolean,
    animateY: Float? = null,
): View {
    // Presents any prebuilt view, such as one from createComposeToast, with no blank check; the
    // root is always the activity's content frame.
    val rootView = requireActivity().findViewById<FrameLayout>(android.R.id.content)
    return presentToast(lifecycleScope, rootView, toastView, messageIsInfinite, animateY)
}

/**
 * Returns null only when the fragment has no context; the built view is returned even when a blank
 * message kept it off screen.
 */
fun Fragment.createFragmentToast(toastMessage: ToastMessage, paddingTop: Float = 20f): View? {
    val context = context ?: return null
    val toastView = createToastView(context, toastMessage.color, toastMessage.message, paddingTop)
    // The root of the fragment's view hierarchy; this is null before the fragment has a view, and
    // then the toast is not added anywhere.
    val rootView = view?.rootView as? ViewGroup
    if (toastMessage.message.isBlank().not()) {
        presentToast(lifecycleScope, rootView, toastView, toastMessage.isInfinite, animateY = null)
    }
    return toastView
}

/**
 * Activity counterpart of createFragmentToast, using the default 20 dp padding and the content
 * frame as root.
 */
fun FragmentActivity.showToastInActivity(toastMessage: ToastMessage): View {
    val toastView = createToastView(this, toastMessage.color, toastMessage.message)
    val rootView = findViewById<FrameLayout>(android.R.id.content)
    if (toastMessage.message.isBlank().not()) {
        presentToast(lifecycleScope, rootView, toastView, toastMessage.isInfinite, animateY = null)
    }
    return toastView
}

/** Shows [toastMessage] over [activity]'s screen (the form the design-system screens call). */
@JvmName("showToastOverActivity")
fun showToastInActivity(activity: FragmentActivity, toastMessage: ToastMessage): View =
    activity.showToastInActivity(toastMessage)

fun FragmentActivity.showRequestErrorToast(requestError: Result2.Error) {
    // A null or blank message falls back to a string chosen by status code: with a blank message
    // and statusCode 404 the toast shows ResourceIds.errorNotFound, while an unlisted code such as
    // 400 gets errorGeneric.
    val message = requestError.message.takeUnless { it.isNullOrBlank() } ?: run {
        when (requestError.statusCode) {
            403 -> getString(ResourceIds.errorForbidden)
            404 -> getString(ResourceIds.errorNotFound)
            429 -> getString(ResourceIds.errorTooManyRequests)
            500 -> getString(ResourceIds.errorServer)
            502 -> getString(ResourceIds.errorBadGateway)
            else -> getString(ResourceIds.errorGeneric)
        }
    }
    // Errors use the red variant, which is not infinite by default, so they are removed after the
    // 4-second delay.
    showToastInActivity(ToastMessage.RedMessage(message))
}

/** Shows [message] over this fragment's screen (the name the sheets and screens call). */
fun Fragment.showToast(message: ToastMessage): View? = createFragmentToast(message)

/** createFragmentToast with the fragment as its first argument, as the Compose screens call it. */
fun createFragmentToast(fragment: Fragment, toastMessage: ToastMessage): View? = fragment.createFragmentToast(toastMessage)
