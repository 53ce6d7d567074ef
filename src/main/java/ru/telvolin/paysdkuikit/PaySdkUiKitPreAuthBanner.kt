/*
 * A ConstraintLayout banner that inflates its own layout, forwards taps on its start-auth button
 * to onButtonAuthClicked, and takes its phone, icons and info text from a StubHolder passed to
 * setConfig. The binding is built eagerly in the layout editor and lazily elsewhere through
 * BannerBindingFactory; the init block reads it first, so inflation still happens during
 * construction. setBnplInfo sets the info text and may load an icon with Glide into a
 * BannerIconTarget, which reaches back into this view's binding through bindingOf.
 */
package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback.getNoOp
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import app.util.GlideImageLoader
import ru.telvolin.paysdkuikit.common.appendUrlSuffix
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitPreAuthBannerBinding
import uikit.DimenRes
import payment.ui2.StubHolder
import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener

class PaySdkUiKitPreAuthBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Событие по нажатию на кнопку авторизации.
     */
    var onButtonAuthClicked: (() -> Unit)? = null

    private val binding: MtsPaySdkUikitPreAuthBannerBinding by run<ViewBindingProperty<ViewGroup, MtsPaySdkUikitPreAuthBannerBinding>> {
        val onViewDestroyed = getNoOp<MtsPaySdkUikitPreAuthBannerBinding>()
        // In the layout editor the layout is inflated at once; elsewhere inflation waits for the
        // first read of binding.
        if (isInEditMode) {
            val layoutInflater = LayoutInflater.from(context)
            EagerViewBindingProperty(MtsPaySdkUikitPreAuthBannerBinding.inflate(layoutInflater, this))
        } else {
            LazyViewBindingProperty(onViewDestroyed, BannerBindingFactory(context, this)::invoke)
        }
    }

    init {
        binding.mtsPaySdkUiKitButtonStartAuth.setThrottledClickListener {
            onAuthButtonClick(it)
        }
    }

    fun setConfig(config: StubHolder) {
        setPhone(config)
        setIcons(config)
        setBnplInfo(config)
    }

    private fun setBnplInfo(config: StubHolder) {
        binding.mtsPaySdkUiKitBnplTextInfo.text = config.getSecondaryText()

        // A null primary text skips the icon load, leaving the info text without an icon.
        config.getPrimaryText()?.let { url ->
            GlideImageLoader.withGlide(context) { requestManager -> requestManager.setBnplIcon(url) }
        }
    }

    private fun RequestManager.setBnplIcon(url: String) {
        // dontAnimate delivers the drawable without a transition, which the target ignores anyway.
        load(context.appendUrlSuffix(url)).centerCrop().dontAnimate()
            .into(BannerIconTarget(this@PaySdkUiKitPreAuthBanner))
    }

    private fun setIcons(config: StubHolder) {
        binding.mtsPaySdkUiKitIconsContainer.removeAllViews()

        @Suppress("UNUSED_VARIABLE")
        val iconSize = getDimenPixels(DimenRes.iconSize)

        @Suppress("UNUSED_VARIABLE")
        val iconSpacing = getDimenPixels(DimenRes.iconSpacing)

        throw NullPointerException()
    }

    private fun setPhone(config: StubHolder) {
        throw NullPointerException()
    }

    private fun onAuthButtonClick(button: View) {
        onButtonAuthClicked?.invoke()
    }

    companion object {
        /**
         * Exposes the private binding to BannerIconTarget within the module.
         */
        @JvmStatic
        internal fun bindingOf(view: PaySdkUiKitPreAuthBanner) = view.binding
    }
}
