/*
 * Shows indefinite Material snackbars built from one custom layout that is inflated once per
 * helper. The layout holds an optional status icon, a message, and either an icon button that
 * dismisses and runs a callback or a text button that only dismisses. Each show call creates an
 * empty Snackbar, rewrites every visibility, text and listener on the shared binding, and moves
 * its root into the snackbar layout. It then adjusts padding, margin and background, so a snackbar
 * still on screen loses its content to the next call.
 */
package payment.ui2

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import databinding.SnackbarLayoutBinding
import app.ui.extensions.getColorRes
import app.ui.extensions.getDimension
import app.ui.extensions.setThrottledClickListener
import ru.telvolin.paysdkuikit.common.getDrawableOrNull

@SuppressLint("RestrictedApi")
class SnackbarHelper(
    private val rootView: View,
    private val bottomMargin: Int = rootView.getDimension(DimenRes.snackbarBottomMargin).toInt()
) {
    private val context = rootView.context
    /**
     * Inflated without a parent and reused by both show methods, which move this one view tree
     * into each new snackbar.
     */
    private val binding = SnackbarLayoutBinding.inflate(LayoutInflater.from(context))

    // Rectangle with rounded corners filled with the given color resource
    private fun createBackground(colorRes: Int): GradientDrawable {
        return GradientDrawable().apply {
            setShape(GradientDrawable.RECTANGLE)
            setCornerRadius(rootView.getDimension(DimenRes.snackbarCornerRadius))
            setColor(context.getColorRes(colorRes))
        }
    }

    /**
     * getDrawableOrNull may return null, which clears the image view.
     */
    private fun iconDrawable(icon: SnackbarIcon) = when (icon) {
        SnackbarIcon.SUCCESS -> rootView.getDrawableOrNull(DrawableRes.iconSuccess)
        SnackbarIcon.INFO -> rootView.getDrawableOrNull(DrawableRes.iconInfo)
        SnackbarIcon.WARNING -> rootView.getDrawableOrNull(DrawableRes.iconWarning)
        SnackbarIcon.ERROR -> rootView.getDrawableOrNull(DrawableRes.iconError)
    }

    private fun onActionClick(snackbar: Snackbar, action: () -> Unit, view: View) {
        snackbar.dismiss()
        action()
    }

    /**
     * The text action carries no callback, so a tap only dismisses.
     */
    private fun onTextActionClick(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    /**
     * Icon button variant; with indefinite duration the snackbar stays until dismissed.
     */
    fun showWithAction(
        icon: SnackbarIcon?,
        message: String,
        action: () -> Unit
    ) {
        // Built with empty text; the visible message comes from the custom layout.
        Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE).also { snackbar ->
            with(snackbar.view as Snackbar.SnackbarLayout) {
                with(binding) {
                    // A null icon hides the image view but leaves whatever drawable an earlier
                    // call set.
                    paySdkUiKitSnackbarImageViewIcon.isVisible = icon?.let { true } ?: false
                    paySdkUiKitSnackbarDivider.isVisible = true
                    paySdkUiKitSnackBarTextViewAction.isVisible = false
                    paySdkUiKitSnackbarIconButtonAction.isVisible = true
                    paySdkUiKitSnackbarContainer.background = createBackground(ColorRes.snackbarBackground)
                    icon?.also { paySdkUiKitSnackbarImageViewIcon.setImageDrawable(iconDrawable(it)) }
                    paySdkUiKitSnackbarTextViewMessage.text = message
                    // The listener captures this call's snackbar, so the tap dismisses the one
                    // shown here.
                    paySdkUiKitSnackbarIconButtonAction.setThrottledClickListener { onActionClick(snackbar, action, it) }
                }
                setPadding(0, 0, 0, 0)
                (binding.root.parent as? ViewGroup)?.removeView(binding.root)
                // A view can have only one parent, so the shared root is detached first; index 0
                // puts it before the layout's own children.
                addView(binding.root, 0)
                // The cast throws if the params are not MarginLayoutParams; only the bottom margin
                // changes, to the constructor value.
                val params = (layoutParams as ViewGroup.MarginLayoutParams)
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    bottomMargin
                )
                layoutParams = params
            }
            // Transparent so only the rounded container drawable is seen.
            snackbar.view.setBackgroundColor(Color.TRANSPARENT)
            snackbar.show()
        }
    }

    /**
     * Text button variant: shows actionText, hides the icon button, and a tap only dismisses.
     */
    fun showWithTextAction(
        icon: SnackbarIcon?,
        message: String,
        actionText: String
    ) {
        Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE).also { snackbar ->
            with(snackbar.view as Snackbar.SnackbarLayout) {
                with(binding) {
                    paySdkUiKitSnackbarImageViewIcon.isVisible = icon?.let { true } ?: false
                    paySdkUiKitSnackbarDivider.isVisible = true
                    paySdkUiKitSnackBarTextViewAction.isVisible = true
                    paySdkUiKitSnackBarTextViewAction.text = actionText
                    paySdkUiKitSnackbarIconButtonAction.isVisible = false
                    paySdkUiKitSnackbarContainer.background = createBackground(ColorRes.snackbarBackground)
                    icon?.also { paySdkUiKitSnackbarImageViewIcon.setImageDrawable(iconDrawable(it)) }
                    paySdkUiKitSnackbarTextViewMessage.text = message
                    paySdkUiKitSnackBarTextViewAction.setThrottledClickListener { onTextActionClick(snackbar, it) }
                }
                setPadding(0, 0, 0, 0)
                (binding.root.parent as? ViewGroup)?.removeView(binding.root)
                addView(binding.root, 0)
                val params = (layoutParams as ViewGroup.MarginLayoutParams)
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    bottomMargin
                )
                layoutParams = params
            }
            snackbar.view.setBackgroundColor(Color.TRANSPARENT)
            snackbar.show()
        }
    }

    /**
     * Picks the drawable in iconDrawable; pass null to the show methods for no icon.
     */
    enum class SnackbarIcon {
        SUCCESS, INFO, WARNING, ERROR
    }
}
