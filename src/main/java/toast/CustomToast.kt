/*
 * Builds long-duration toasts with a custom view, anchored to the bottom of the screen. A
 * ToastBuilder collects a message and a bottom margin and takes its icon from a subclass. build
 * hands these to the shared ToastFactory, which inflates the layout, hides the empty parts and
 * wraps the view in a Toast. The four subclasses differ only in the drawable they load as the
 * icon.
 */
package toast

import databinding.MergedCache
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.ui.extensions.getDimenPixels
import payment.ui2.DimenRes
import payment.ui2.DrawableRes
import androidx.core.content.ContextCompat

internal object CustomToast {

    internal open class ToastBuilder(private val context: Context) {

        private var message: String? = null
        /**
         * Defaults to the toastMarginBottom dimension in pixels, read once when the builder is
         * created; setMarginBottom replaces it with a pixel value.
         */
        private var marginBottom: Int = context.getDimenPixels(DimenRes.toastMarginBottom)

        // Subclasses supply the icon shown next to the message.
        open val icon: Drawable?
            get() = null

        /**
         * Returns the toast without showing it, so the caller must call show. Each call inflates a
         * new view.
         */
        open fun build(): Toast =
            toastFactory.inflateToast(
                message,
                icon,
                marginBottom,
                context
            )

        /**
         * Returns this so calls chain, e.g. setMarginBottom(48).setMessage(text).build().
         */
        fun setMarginBottom(marginBottom: Int): ToastBuilder {
            this.marginBottom = marginBottom
            return this
        }

        open fun setMessage(message: String): ToastBuilder {
            this.message = message
            return this
        }
    }

    /**
     * One factory shared by every builder; it holds no fields.
     */
    private val toastFactory = ToastFactory()

    private class ToastFactory {

        fun inflateToast(
            message: String?,
            icon: Drawable?,
            marginBottom: Int,
            context: Context
        ): Toast {
            // Each toast gets a new binding, so toasts never share views.
            val binding = MergedCache.inflate(LayoutInflater.from(context))

            bindMessage(binding.paySdkUiKitToastTextViewMessage, message)

            val iconView = binding.iconView
            iconView.setImageDrawable(icon)
            // GONE rather than INVISIBLE, so a missing icon takes no space in the layout.
            iconView.visibility = if (icon != null) View.VISIBLE else View.GONE

            val customLayout = binding.root

            return makeToast(customLayout, marginBottom)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun makeToast(customLayout: View, marginBottom: Int): Toast {
            // With BOTTOM gravity, the y offset raises the toast that many pixels above the bottom
            // edge; e.g. 48 places it 48 px up.
            return Toast(customLayout.context).apply {
                setGravity(Gravity.BOTTOM, 0, marginBottom)
                duration = Toast.LENGTH_LONG
                @Suppress("DEPRECATION")
                view = customLayout
            }
        }

        private fun bindMessage(textView: TextView, text: String?) {
            textView.text = text
            // Both null and "" hide the message view, leaving only the icon.
            textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    internal class SuccessToastBuilder(context: Context) : ToastBuilder(context) {
        /**
         * Loaded once when the builder is constructed; getDrawable may return null, and the
         * factory then hides the icon view.
         */
        override val icon: Drawable? = ContextCompat.getDrawable(context, DrawableRes.toastSuccessIcon)
    }

    internal class ErrorToastBuilder(context: Context) : ToastBuilder(context) {
        /**
         * Same pattern with the error icon.
         */
        override val icon: Drawable? = ContextCompat.getDrawable(context, DrawableRes.toastErrorIcon)
    }

    internal class WarningToastBuilder(context: Context) : ToastBuilder(context) {
        /**
         * Same pattern with the warning icon.
         */
        override val icon: Drawable? = ContextCompat.getDrawable(context, DrawableRes.toastWarningIcon)
    }

    internal class InfoToastBuilder(context: Context) : ToastBuilder(context) {
        /**
         * Same pattern with the info icon.
         */
        override val icon: Drawable? = ContextCompat.getDrawable(context, DrawableRes.toastInfoIcon)
    }
}
