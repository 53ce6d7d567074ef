/*
 * Builds a rounded banner view by inflating a layout with a title, a subtitle, close and action
 * buttons and an image, then drawing its own background behind them. dispatchDraw paints a rounded
 * fill from paint and, when gradientEnabled is set, a gradient on top, before the children draw.
 * hasImage and hasButtonText are set by setImage and setButtonText, and both feed updateMinHeight.
 * setGradient turns the gradient on and setBackgroundImage turns it off. Clicks on both buttons
 * are forwarded to the nullable callbacks the caller assigns.
 */
package ru.telvolin.paysdkuikit.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import clicks.onClick
import resources.PaySdkAttrIds
import resources.PaySdkLayoutIds
import resources.PaySdkViewIds
import animation.LoadingAnimation
import ru.telvolin.paysdkuikit.ext.dimenFloat
import ru.telvolin.paysdkuikit.ext.dimenPx
import ru.telvolin.paysdkuikit.ext.setVisible
import ru.telvolin.paysdkuikit.granat.button.PaySdkUiKitButton
import ru.telvolin.paysdkuikit.granat.button.PaySdkUiKitIconButton
import targets.BackgroundTarget
import targets.ImageTarget
import drawing.GradientSettings

internal class PaySdkUiKitBannerAD @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val backgroundTarget = BackgroundTarget(::setBackground, ::setBackground)

    /**
     * Read once when the view is built and reused for both rounded shapes in dispatchDraw.
     */
    private val cornerRadius = context.dimenFloat(PaySdkAttrIds.PaySdkBannerCornerRadius)
    private var gradientEnabled = false
    private val gradient = GradientSettings()
    private var rect = RectF()
    /**
     * Starts transparent, so no fill shows until setBackgroundColor changes its color.
     */
    private var paint = Paint().apply { color = Color.TRANSPARENT }

    private val titleView: TextView
    private val subtitleView: TextView
    private val closeButton: PaySdkUiKitIconButton
    private val actionButton: PaySdkUiKitButton
    private val imageView: ImageView
    private val imageTarget: ImageTarget

    private val loadingAnimation: LoadingAnimation

    private var hasImage = false
    private var hasButtonText = false

    var onButtonCloseClick: (() -> Unit)? = null
    var onButtonActionClick: (() -> Unit)? = null

    init {
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would not find the child views.
        inflate(context, PaySdkLayoutIds.pay_sdk_uikit_banner_a_d, this)

        titleView = findViewById(PaySdkViewIds.pay_sdk_uikit_banner_ad_title)
        subtitleView = findViewById(PaySdkViewIds.pay_sdk_uikit_banner_ad_subtitle)
        closeButton = findViewById(PaySdkViewIds.pay_sdk_uikit_banner_ad_close_button)
        actionButton = findViewById(PaySdkViewIds.pay_sdk_uikit_banner_ad_action_button)
        imageView = findViewById(PaySdkViewIds.pay_sdk_uikit_banner_ad_image)

        imageTarget = ImageTarget(imageView)

        loadingAnimation = LoadingAnimation(
            view = this,
            duration = 500,
            radius = context.dimenFloat(PaySdkAttrIds.PaySdkLoadingAnimationRadius),
            maxSpread = 2f
        )

        setPadding(
            context.dimenPx(PaySdkAttrIds.PaySdkBannerHorizontalPadding),
            context.dimenPx(PaySdkAttrIds.PaySdkBannerVerticalPadding),
            context.dimenPx(PaySdkAttrIds.PaySdkBannerHorizontalPadding),
            context.dimenPx(PaySdkAttrIds.PaySdkBannerVerticalPadding),
        )
        setMaxHeight(context.dimenPx(PaySdkAttrIds.PaySdkBannerMaxHeight))

        // The lambda reads the callback when the click happens, so the callbacks can be assigned
        // after construction. A null callback makes the click do nothing.
        closeButton.onClick { onButtonCloseClick?.invoke() }
        actionButton.onClick { onButtonActionClick?.invoke() }
    }

    // The minimum height depends on whether a button and/or an image is shown.
    private fun updateMinHeight() {
        // A button outranks an image. For example, hasImage=true with hasButtonText=true picks the
        // ADC height, an image alone picks AD, and neither picks the base height.
        val height = when {
            hasButtonText -> context.dimenPx(PaySdkAttrIds.PaySdkBannerMinHeightADC)
            hasImage && !hasButtonText -> context.dimenPx(PaySdkAttrIds.PaySdkBannerMinHeightAD)
            else -> context.dimenPx(PaySdkAttrIds.PaySdkBannerMinHeight)
        }

        setMinHeight(height)
    }

    // Draws the rounded background fill and, if set, the gradient over it before the children.
    override fun dispatchDraw(canvas: Canvas) {
        // The rectangle is rebuilt from the current measured size on each draw, so the shapes
        // follow size changes.
        rect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // The gradient is drawn after the solid fill, so it covers the fill inside the same
        // rounded corners.
        if (gradientEnabled) {
            gradient.setBounds(0, 0, measuredWidth, measuredHeight, 0f, 0f)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, gradient.createPaint())
        }

        // Called last so the children draw over the background shapes.
        super.dispatchDraw(canvas)
    }

    fun setBackgroundImage(imageUrl: String?) {
        // The gradient is switched off even when imageUrl is null and the method returns right
        // after.
        gradientEnabled = false

        val request = imageUrl ?: return
        Glide.with(this)
            .load(request)
            .c()
            .into(backgroundTarget)
    }

    fun setImage(imageUrl: String?) {
        // Both null and "" count as having no image and hide the view. Only null stops the load
        // below.
        hasImage = !imageUrl.isNullOrEmpty()

        updateMinHeight()

        imageView.setVisible(hasImage)

        val request = imageUrl ?: return
        Glide.with(imageView)
            .load(request)
            .c()
            .into(imageTarget)
    }

    fun setGradient(
        colors: IntArray,
        positions: FloatArray?,
        mulStartX: Float,
        mulStartY: Float,
        mulEndX: Float,
        mulEndY: Float
    ) {
        // The flag is read by dispatchDraw. It stays set until setBackgroundImage clears it.
        gradientEnabled = true

        gradient.update(colors, positions, mulStartX, mulStartY, mulEndX, mulEndY)
    }

    fun setBackgroundColor(colorString: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // missing '#'.
        paint.color = Color.parseColor(colorString)
    }

    fun setButtonCloseVisibility(isVisible: Boolean) {
        closeButton.setVisible(isVisible)
    }

    fun setButtonText(text: String?) {
        // Null or empty text hides the action button and drops the minimum height to the image or
        // base value.
        hasButtonText = !text.isNullOrEmpty()

        updateMinHeight()

        actionButton.setVisible(hasButtonText)

        // For "", the button is hidden but its text is still set to the empty string.
        val buttonText = text ?: return
        actionButton.text = buttonText
    }

    fun setSubtitle(subtitle: String?) {
        // Null or "" hides the subtitle. Only null skips setting the text.
        subtitleView.setVisible(!subtitle.isNullOrEmpty())

        val textValue = subtitle ?: return
        subtitleView.text = textValue
    }

    fun setSubtitleColor(colorString: String) {
        subtitleView.setTextColor(Color.parseColor(colorString))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleColor(colorString: String) {
        titleView.setTextColor(Color.parseColor(colorString))
    }

    companion object
}
