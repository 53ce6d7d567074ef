/*
 * Builds an icon button on top of the shimmer-blur view: an inflated layout with a background
 * view, an image and an optional label, styled first from XML attributes and then from property
 * setters. Each styling change (type, size, shape, enabled state) rebuilds the background drawable
 * and label color through setButtonBackground, so the latest call wins and a color override is
 * lost on the next rebuild. The binding must exist before any setter runs, which is why init
 * inflates before reading attributes. Accessibility goes through a delegate on the inflated root
 * that announces the label, or a stored description, as a button.
 */
package ru.telvolin.paysdkuikit.granat.button

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.ui.drawable.buildShapeDrawable
import blur.BlurUtils
import databinding.IconButtonBinding
import app.ui.extensions.getColorRes
import app.ui.extensions.getDimension
import res.ColorRes
import payment.ui2.IconButtonStyleable
import androidx.core.content.ContextCompat
import theme3.resolveColor
import design.tokens.ColorToken
import design.tokens.ColorValue

open class MtsPaySdkUiKitIconButton(
    context: Context,
    attrs: AttributeSet,
) : ShimmerBlurView(context, attrs) {

    /**
     * Set by inflateBinding in init; every setter below reads it, so none of them may run before
     * inflation.
     */
    private lateinit var binding: IconButtonBinding

    /**
     * Changing the scheme rebuilds the background and enables blur only for BLUR; every other
     * scheme switches it off.
     */
    var type: ButtonColorScheme = ButtonColorScheme.PRIMARY
        set(value) {
            field = value
            setButtonBackground()
            setBlurEnabled(type == ButtonColorScheme.BLUR)
        }

    /**
     * The size resource drives the image's square dimensions, the label width and the corner
     * radius, hence the background rebuild.
     */
    var size: ButtonDimension = ButtonDimension.SMALL
        set(value) {
            field = value
            setIconButtonSize(value)
            setButtonBackground()
        }

    var iconShape: ButtonShape = ButtonShape.SQUARE
        set(value) {
            field = value
            setButtonBackground()
        }

    var drawable: Drawable? = null
        set(value) {
            field = value
            applyDrawable()
        }

    /**
     * A transparent value is ignored and the previous tint kept, so an unset XML attribute (read
     * with default 0, which equals transparent) leaves the drawable untinted.
     */
    var drawableTint: Int = Color.TRANSPARENT
        set(value) {
            if (value != Color.TRANSPARENT) {
                field = value
                applyDrawable()
            }
        }

    /**
     * The label is shown only when non-empty and the size is not SMALL; visibility is computed
     * here from the size current at this moment.
     */
    var label: String = ""
        set(value) {
            field = value
            binding.labelView.text = field
            binding.labelView.isVisible = field.isNotEmpty() && size != ButtonDimension.SMALL
        }

    open val imageView: ImageView
        get() = binding.imageView

    init {
        inflateBinding()
        readAttributes(context, attrs)
    }

    /**
     * Tints the drawable in place before handing it to the image view, then reinstalls the
     * accessibility delegate.
     */
    private fun applyDrawable() {
        if (drawableTint != Color.TRANSPARENT) {
            drawable?.setTint(drawableTint)
        }
        binding.imageView.setImageDrawable(drawable)
        setupAccessibility()
    }

    /**
     * When color is given it replaces the scheme's background color for this rebuild only, and
     * only for non-SECONDARY schemes; the label text color follows the enabled state.
     */
    private fun setButtonBackground(color: Int? = null) {
        val view = binding.backgroundView
        view.background = createBackground(context, color)
        binding.labelView.setTextColor(
            ContextCompat.getColor(
                context,
                if (isEnabled) {
                    type.textColor
                } else {
                    ColorRes.textDisabled
                }
            )
        )
    }

    private fun setIconButtonSize(buttonHeight: ButtonDimension) {
        binding.imageView.layoutParams = binding.imageView.layoutParams.apply {
            width = resources.getDimensionPixelSize(buttonHeight.size)
            height = resources.getDimensionPixelSize(buttonHeight.size)
        }
        binding.labelView.width = resources.getDimensionPixelSize(buttonHeight.size)
    }

    /**
     * SQUARE uses the size's own corner radius; any other shape uses the full button dimension as
     * the radius, rounding the corners as far as the shape allows.
     */
    private fun getCornerRadius(): Float {
        val dimension = if (iconShape == ButtonShape.SQUARE) size.cornerRadius else size.size
        return getDimension(dimension)
    }

    /**
     * SECONDARY builds a token-based shape and ignores colorInt; every other scheme gets a plain
     * GradientDrawable.
     */
    private fun createBackground(context: Context, colorInt: Int?): Drawable = when (type) {
        ButtonColorScheme.SECONDARY -> buildShapeDrawable {
            setColorData(
                if (this@MtsPaySdkUiKitIconButton.isEnabled) {
                    // Enabled: the theme token, with the color resolved from the context as
                    // fallback.
                    ColorValue.TokenColor(
                        token = ColorToken.BACKGROUND_SECONDARY,
                        fallbackColor = context.resolveColor(ColorToken.BACKGROUND_SECONDARY)
                    )
                } else {
                    ColorValue.SolidColor(
                        color = context.getColorRes(ColorRes.backgroundDisabled)
                    )
                }
            )

            setRadius(this@MtsPaySdkUiKitIconButton.getCornerRadius())
        }

        else -> GradientDrawable().apply {
            // colorInt takes precedence over the scheme's background color; the disabled color set
            // below then overrides both.
            setColor(
                ColorStateList.valueOf(
                    colorInt
                        ?: ContextCompat.getColor(context, type.backgroundColor)
                )
            )
            cornerRadius = this@MtsPaySdkUiKitIconButton.getCornerRadius()
            // isEnabled refers to the button here, so a disabled button always gets the disabled
            // color, even with an override.
            if (!isEnabled) {
                setColor(ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.backgroundDisabled)))
            }
        }
    }

    /**
     * Reads type, size and shape as enum ordinals (type and size default to ordinal 0), then
     * drawable, tint and label; size is applied before label so label visibility sees the final
     * size.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(
            attrs, IconButtonStyleable.attributes,
        ).apply {
            try {
                type = ButtonColorScheme.fromOrdinal(
                    getInteger(
                        IconButtonStyleable.type,
                        0
                    )
                )
                size = ButtonDimension.fromOrdinal(
                    getInteger(
                        IconButtonStyleable.size,
                        0
                    )
                )
                iconShape = ButtonShape.fromOrdinal(
                    getInteger(
                        IconButtonStyleable.iconShape,
                        ButtonShape.SQUARE.ordinal
                    )
                )
                drawable = getDrawable(IconButtonStyleable.drawable)
                drawableTint = getColor(IconButtonStyleable.drawableTint, 0)
                label = getString(IconButtonStyleable.label).orEmpty()

                // For BLUR, replaces the base class's outline with one using the button's corner
                // radius and attaches the blur to the hosting activity; if no activity is found
                // the blur is not applied.
                if(type == ButtonColorScheme.BLUR) {
                    outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(
                                /* left = */ 0,
                                /* top = */ 0,
                                /* right = */ view.width,
                                /* bottom = */ view.height,
                                /* radius = */ getCornerRadius()
                            )
                            // Zero outline alpha makes any elevation shadow from this outline
                            // fully transparent, while clipping still uses its shape.
                            outline.alpha = 0f
                        }
                    }
                    clipToOutline = true

                    val activity = BlurUtils.findActivity(context)

                    if (activity != null) {
                        BlurUtils.applyBlur(this@MtsPaySdkUiKitIconButton, activity)
                        setBlurEnabled(true)
                    }
                }
            } finally {
                // The typed array is recycled even if an attribute lookup throws.
                recycle()
            }
        }
    }

    /**
     * Inflates without a parent and attaches the root as this view's child.
     */
    private fun inflateBinding() {
        binding =
            IconButtonBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        setupAccessibility()
    }

    /**
     * Each call replaces the delegate; node values are read when a node is initialized, so label,
     * description and enabled state are those current at that time.
     */
    private fun setupAccessibility() {
        binding.root.apply {
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    with(info) {
                        setFocusable(true)
                        setScreenReaderFocusable(true)
                        setClickable(true)
                        // Without a visible label the stored content description is announced
                        setContentDescription(
                            this@MtsPaySdkUiKitIconButton.label.ifBlank {
                                this@MtsPaySdkUiKitIconButton.contentDescription
                            }
                        )
                        setClassName(Button::class.java.name)
                        // 1 is the polite live-region mode, so changes are announced without
                        // interrupting ongoing speech.
                        setLiveRegion(1)
                        setEnabled(this@MtsPaySdkUiKitIconButton.isEnabled)
                    }
                }
            })
        }
    }

    /**
     * Takes a color int, while setIconButtonColorId takes a color resource id and resolves it
     * first.
     */
    open fun setIconButtonColor(color: Int) {
        setButtonBackground(color)
    }

    open fun setIconButtonColorId(color: Int) {
        setButtonBackground(ContextCompat.getColor(context, color))
    }

    /**
     * Rebuilds the background so the disabled colors apply immediately.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setButtonBackground()
    }

    /**
     * Held only here: setContentDescription below stores it without passing it to View, and the
     * accessibility delegate reads it when the label is blank.
     */
    private var contentDescription: CharSequence? = null

    override fun setContentDescription(contentDescription: CharSequence?) {
        this.contentDescription = contentDescription
    }
}
