/*
 * Shows a rounded card with top and bottom text lines, an optional image pair loaded from a URL,
 * an action button with a shimmer effect and a progress bar used as a timer. All child views come
 * from one view binding that is created during construction, and the public setters only change
 * those children. The card's background and the clip applied in dispatchDraw use the same corner
 * radius, so the children are cut to the same outline as the background. Call showTimer before
 * setTimerProgress, because showTimer sets the maximum and resets the progress to zero.
 */
package app.animation2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.drawable.buildShapeDrawable
import app.util.GlideImageLoader
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension as getDimension2
import design.tokens.ColorToken
import design.tokens.ColorValue
import payment.ui2.ColorRes
import payment.ui2.DimenRes
import payment.ui2.StyleRes
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitFlocktoryBinding
import theme3.applyTextColor
import theme3.resolveViewColor
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class FlocktoryView @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var invertedText = false

    // Inflated at once in the layout editor, lazily at runtime
    private val binding: MtsPaySdkUikitFlocktoryBinding by if (isInEditMode) {
        EagerViewBindingProperty<FlocktoryView, MtsPaySdkUikitFlocktoryBinding>(MtsPaySdkUikitFlocktoryBinding.inflate(LayoutInflater.from(context), this))
    } else {
        LazyViewBindingProperty<FlocktoryView, MtsPaySdkUikitFlocktoryBinding>(emptyVbCallback()) { _: ViewGroup -> MtsPaySdkUikitFlocktoryBinding.inflate(LayoutInflater.from(context), this) }
    }

    /**
     * The radius is read once at construction, so a later change to the resource does not affect
     * the clip.
     */
    private val cornerRadius = getDimension2(DimenRes.cornerRadius)
    /**
     * The path and the rectangle are reused on every draw so that drawing does not allocate new
     * ones.
     */
    private val clipPath = Path()
    private val clipBounds = RectF()

    /**
     * With NONE, animateTarget does nothing.
     */
    internal enum class AnimationTarget {
        NONE, BUTTON
    }

    init {
        // Only the top padding is replaced; the start, end and bottom padding keep their values
        // from the attributes.
        setPadding(paddingStart, getDimenPixels(DimenRes.paddingTop), paddingEnd, paddingBottom)

        // The background radius comes from the same dimension as cornerRadius, so the background
        // matches the child clip.
        background = buildShapeDrawable {
            setRadius(getDimension2(DimenRes.cornerRadius))
            setColorData(ColorValue.TokenColor(ColorToken.BACKGROUND_SECONDARY, resolveViewColor(ColorToken.BACKGROUND_SECONDARY)))
        }

        // Reading binding here inflates the layout during construction, even when the lazy
        // delegate is used.
        binding.mtsPaySdkUiKitFlocktoryButton.apply {
            // The shimmer takes its radius from the button's own heightState, so the shimmer
            // follows the button's shape.
            setShimmerCornerRadius(getDimension2(heightState.cornerRadius))
            setShimmerColor(getColor(ColorRes.shimmer))
        }
    }

    internal fun animateTarget(target: AnimationTarget) {
        when (target) {
            AnimationTarget.BUTTON -> {
                animateButton()
            }

            AnimationTarget.NONE -> Unit
        }
    }

    /**
     * This reads the button's current text and has no setter; use setButtonText to change it.
     */
    val buttonText get() = binding.mtsPaySdkUiKitFlocktoryButton.text

    /**
     * When the view's text is null, this getter returns an empty string, while textBottom returns
     * null.
     */
    var textTop: String
        get() = binding.mtsPaySdkUiKitFlocktoryTextTop.text?.toString().orEmpty()
        set(value) {
            binding.mtsPaySdkUiKitFlocktoryTextTop.text = value
        }

    var textBottom: String?
        get() = binding.mtsPaySdkUiKitFlocktoryTextBottom.text?.toString()
        set(value) {
            binding.mtsPaySdkUiKitFlocktoryTextBottom.text = value
        }

    fun setButtonText(value: String?) {
        binding.mtsPaySdkUiKitFlocktoryButton.apply {
            text = value
            // Null or empty text hides the button, but the value is still assigned to it.
            isVisible = !value.isNullOrEmpty()
        }
    }

    /**
     * The progress is measured against the max set by showTimer: after showTimer(30, true),
     * setTimerProgress(15) shows half.
     */
    fun setTimerProgress(progress: Int) {
        binding.mtsPaySdkUiKitFlocktoryProgress.progress = progress
    }

    fun setBottomTextVisibility(isVisible: Boolean) {
        binding.mtsPaySdkUiKitFlocktoryTextBottom.isVisible = isVisible
    }

    /**
     * The max and the progress are updated even when isVisible is false.
     */
    internal fun showTimer(time: Int, isVisible: Boolean) {
        binding.mtsPaySdkUiKitFlocktoryProgress.apply {
            max = time
            progress = 0
            this.isVisible = isVisible
        }
    }

    /**
     * Inverted text makes the top line secondary and the bottom line primary; the default style
     * swaps them back.
     */
    fun setInvertedText(value: Boolean) {
        invertedText = value
        if (value) applyInvertedTextStyle() else applyDefaultTextStyle()
    }

    /**
     * The same listener goes on the card and on the button, so a tap on the button fires it too;
     * passing null clears both.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        binding.mtsPaySdkUiKitFlocktoryButton.setOnClickListener(l)
    }

    /** Устанавливает url для картинок. */
    fun setImageUrl(imageUrl: String?) {
        // Loading starts only for a non-null URL, and both images are shown only when the URL is
        // not empty.
        if (imageUrl != null) {
            GlideImageLoader.withGlide(context) { requestManager ->
                requestManager.load(imageUrl).centerCrop().into(binding.mtsPaySdkUiKitFlocktoryLeftImage)
            }
        }
        binding.mtsPaySdkUiKitFlocktoryLeftImage.isVisible = !imageUrl.isNullOrEmpty()
        binding.mtsPaySdkUiKitFlocktoryCounterImage.isVisible = !imageUrl.isNullOrEmpty()
    }

    private fun animateButton() {
        binding.mtsPaySdkUiKitFlocktoryButton.startShimmer()
    }

    // Clips the children to the rounded outline of the view
    override fun dispatchDraw(canvas: Canvas) {
        // The bounds cover the whole view from 0,0, so padding does not shrink the clip.
        clipBounds.set(RectF(0f, 0f, width.toFloat(), height.toFloat()))

        // Resetting first means the outline from an earlier size is not kept.
        clipPath.reset()
        clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW)

        canvas.clipPath(clipPath)

        // Children are drawn after the clip is set; the background is drawn earlier in draw(), so
        // this clip does not affect it.
        super.dispatchDraw(canvas)
    }

    private fun applyInvertedTextStyle() {
        binding.mtsPaySdkUiKitFlocktoryTextTop.run {
            setTextAppearance(StyleRes.secondaryText)
            applyTextColor(ColorToken.TEXT_SECONDARY)
        }
        binding.mtsPaySdkUiKitFlocktoryTextBottom.run {
            setTextAppearance(StyleRes.primaryText)
            applyTextColor(ColorToken.TEXT_PRIMARY)
        }
    }

    private fun applyDefaultTextStyle() {
        binding.mtsPaySdkUiKitFlocktoryTextTop.run {
            setTextAppearance(StyleRes.primaryText)
            applyTextColor(ColorToken.TEXT_PRIMARY)
        }
        binding.mtsPaySdkUiKitFlocktoryTextBottom.run {
            setTextAppearance(StyleRes.secondaryText)
            applyTextColor(ColorToken.TEXT_SECONDARY)
        }
    }
}
