/*
 * Renders a promo banner with a title, a subtitle, an action button, a close button and a
 * right-hand image over a custom-drawn rounded background. Callers describe the content through
 * the updateContent block and the click handlers through setClickListeners. updateContent applies
 * text, buttons, image height and image loading, and background fill in that order, then
 * invalidates. The background renderer paints in dispatchDraw beneath the children. The binding is
 * inflated eagerly in the layout editor and lazily otherwise.
 */
package ru.telvolin.paysdkuikit.promo

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import background.FillType
import background.RoundedBackground
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.callback.getNoOp
import com.bumptech.glide.RequestManager
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension
import app.ui.extensions.setThrottledClickListener
import image.RightImageLoader
import res.ColorRes
import res.DimenRes
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitPromoBannerBinding
import app.util.GlideImageLoader

class MtsPaySdkUiKitPromoBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * In edit mode the layout is inflated immediately so the preview shows content. At runtime
     * inflation is deferred until binding is first read.
     */
    private val bindingDelegate: ViewBindingProperty<MtsPaySdkUiKitPromoBanner, MtsPaySdkUikitPromoBannerBinding> = if (isInEditMode) {
        EagerViewBindingProperty(MtsPaySdkUikitPromoBannerBinding.inflate(LayoutInflater.from(context), this))
    } else {
        LazyViewBindingProperty(getNoOp()) {
            MtsPaySdkUikitPromoBannerBinding.inflate(LayoutInflater.from(context), this)
        }
    }

    private val binding: MtsPaySdkUikitPromoBannerBinding by bindingDelegate
    /**
     * Starts with the default banner colour and the corner radius from resources; setupBackground
     * later changes its fill.
     */
    private val backgroundRenderer = RoundedBackground(
        target = this,
        defaultPaintColorResId = ColorRes.promo_banner_background,
        cornerRadius = getDimension(DimenRes.promo_banner_corner_radius)
    )

    private val rightImageTarget = RightImageLoader(binding.mtsPaySdkUiKitPromoBannerRightImage)

    init {
        setPadding(
            getDimenPixels(DimenRes.promo_banner_padding_horizontal),
            getDimenPixels(DimenRes.promo_banner_padding_vertical),
            getDimenPixels(DimenRes.promo_banner_padding_horizontal),
            getDimenPixels(DimenRes.promo_banner_padding_vertical)
        )
    }

    /**
     * Glide loads the URL center-cropped into the banner's RightImageLoader target rather than
     * directly into the ImageView.
     */
    private fun loadImage(imageUrl: String, banner: MtsPaySdkUiKitPromoBanner, requestManager: RequestManager) {
        requestManager
            .load(imageUrl)
            .centerCrop()
            .into(banner.rightImageTarget)
    }

    /**
     * A fresh ContentState is built on each call, so any field the block leaves unset returns to
     * its default. For example, a block that sets only title hides the subtitle, the action button
     * and the close button, and resets the fill to the default solid colour.
     */
    fun updateContent(block: ContentState.() -> Unit) {
        val scope = ContentState().apply(block)
        setupText(scope)
        setupButtons(scope)
        setupRightImage(scope)
        setupBackground(scope)
    }

    /**
     * Each listener is passed through as given, including null. The banner itself receives
     * bannerClickListener, and the two buttons get their own listeners.
     */
    fun setClickListeners(block: ClickListeners.() -> Unit) {
        val listeners = ClickListeners().apply(block)
        binding.mtsPaySdkUiKitPromoBannerButtonAction.run {
            setThrottledClickListener(listeners.actionClickListener)
        }
        binding.mtsPaySdkUiKitPromoBannerButtonClose.run {
            setThrottledClickListener(listeners.closeClickListener)
        }
        setThrottledClickListener(listeners.bannerClickListener)
    }

    fun loadRightImage(imageUrl: String) {
        GlideImageLoader.withGlide(context) { loadImage(imageUrl, this, it) }
    }

    /**
     * A text colour is applied only when one is set, so leaving it null keeps whatever colour the
     * view already had. Empty or null text hides the view.
     */
    private fun setupText(state: ContentState) {
        binding.mtsPaySdkUiKitPromoBannerTitle.run {
            text = state.title
            state.titleColor?.let { setTextColor(it) }
            visibility = if (state.title.isNullOrEmpty()) GONE else VISIBLE
        }
        binding.mtsPaySdkUiKitPromoBannerSubtitle.run {
            text = state.subtitle
            state.subtitleColor?.let { setTextColor(it) }
            visibility = if (state.subtitle.isNullOrEmpty()) GONE else VISIBLE
        }
    }

    private fun setupButtons(state: ContentState) {
        binding.mtsPaySdkUiKitPromoBannerButtonAction.run {
            text = state.buttonText
            visibility = if (state.buttonText.isNullOrEmpty()) GONE else VISIBLE
        }

        binding.mtsPaySdkUiKitPromoBannerButtonClose.visibility = if (state.closeVisible) VISIBLE else GONE
    }

    /**
     * The image height switches to the taller with-button dimension whenever buttonText is
     * non-empty. A null rightImageUrl leaves the previously loaded image in place.
     */
    private fun setupRightImage(state: ContentState) {
        binding.mtsPaySdkUiKitPromoBannerRightImage.run {
            layoutParams = layoutParams.apply {
                height = getDimenPixels(if (state.buttonText.isNullOrEmpty()) DimenRes.promo_banner_image_height else DimenRes.promo_banner_image_height_with_button)
            }

            state.rightImageUrl?.let { loadRightImage(it) }
        }
    }

    private fun setupBackground(state: ContentState) {
        when (state.backgroundType) {
            FillType.SOLID -> {
                backgroundRenderer.setSolidColor(state.backgroundColor ?: getColor(ColorRes.promo_banner_background))
            }

            // DRAWABLE changes nothing in the renderer.
            FillType.DRAWABLE -> Unit

            FillType.IMAGE -> {
                state.backgroundImageUrl?.let { backgroundRenderer.setImageUrl(it) }
            }

            // The gradient flag takes precedence over gradientColors. If the flag is false and the
            // array is empty, the renderer keeps its previous fill.
            FillType.GRADIENT -> when {
                state.gradient -> backgroundRenderer.useGradient()
                state.gradientColors.isNotEmpty() -> backgroundRenderer.setGradientColors(state.gradientColors)
            }
        }
        // Forces a redraw so dispatchDraw paints the new fill.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Painted before the children so the background sits behind them.
        backgroundRenderer.draw(canvas)
        super.dispatchDraw(canvas)
    }

    class ClickListeners {
        var closeClickListener: View.OnClickListener? = null
        var actionClickListener: View.OnClickListener? = null
        var bannerClickListener: View.OnClickListener? = null
    }

    /**
     * Plain mutable holder filled by the updateContent block. Its defaults are what every
     * updateContent call falls back to.
     */
    class ContentState {
        var title: String? = null
        var subtitle: String? = null
        var buttonText: String? = null

        var closeVisible: Boolean = false

        var backgroundType: FillType = FillType.SOLID
        var backgroundColor: Int? = null
        var backgroundImageUrl: String? = null
        var gradient: Boolean = false
        var gradientColors: IntArray = intArrayOf()

        var titleColor: Int? = null
        var subtitleColor: Int? = null

        var rightImageUrl: String? = null
    }
}
