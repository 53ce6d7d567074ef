/*
 * A custom button view that inflates a bound layout holding a text container and a progress bar,
 * then restyles itself whenever its size, style, enabled flag, text, drawables or loader state
 * change. Each property setter pushes its value into the layout and recomputes whichever of the
 * background, text color, compound drawables and accessibility delegate depend on it, so the
 * binding must exist before any setter runs. XML attributes are applied through those same setters
 * in a fixed order. Loading swaps the text for a spinning progress bar and blocks touches until
 * hideLoader runs. The enabled state and the custom text color are carried through saved instance
 * state.
 */
package ru.telvolin.paysdkuikit.granat.button

import databinding.CameraUpdate2
import blur.BlurUtils
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import app.drawable2.rasterize
import app.ui.extensions.getColor
import design.tokens.ColorToken
import uikit.AppColor
import payment.ui2.IconButtonStyleable
import payment.ui2.StringRes
import theme3.ColorThemeManager

/**
 * Button with a loader, optional drawables and accessibility support.
 */
open class MtsPaySdkUiKitButton : ShimmerBlurView {

    /**
     * Assigned in initView, which both constructors call first; any setter that runs before that
     * would throw because the lateinit value is unset.
     */
    protected lateinit var binding: CameraUpdate2


    var heightState: ButtonSize = ButtonSize.SMALL
        set(value) {
            field = value
            // Minimum height is the line height plus the vertical padding on both sides, e.g. a
            // 20px line with 8px padding gives 36px.
            binding.contentContainer.minimumHeight =
                (resources.getDimensionPixelOffset(value.lineHeight) +
                        resources.getDimensionPixelOffset(
                            value.verticalTextPadding
                        ) * 2)
            // Only the horizontal padding comes from the size; the current top and bottom padding
            // are kept.
            binding.textContainer.setPadding(
                resources.getDimensionPixelOffset(value.horizontalTextPadding),
                binding.textContainer.paddingTop,
                resources.getDimensionPixelOffset(value.horizontalTextPadding),
                binding.textContainer.paddingBottom
            )
            // The background is rebuilt because its corner radius depends on the size.
            updateBackground(field, typeState)
            setButtonTextStyle(field)
            setLoaderSize(field)
            onHeightChanged()
        }

    var typeState: ButtonStyle = ButtonStyle.PRIMARY
        set(value) {
            field = value
            updateBackground(heightState, field)
            val newColor = resolveTextColor(field)
            binding.textView.setTextColor(newColor)
            onTextColorChanged(newColor)
            setLoaderBackground(field)
            // Drawables are re-tinted because the tint color comes from the style.
            updateDrawables(leftDrawable, rightDrawable, customRightDrawable, heightState)
            setBlurEnabled(typeState == ButtonStyle.BLUR)
        }

    /**
     * -1 means no custom color; setting -1 is ignored, so once a color is set this setter cannot
     * return to the style color.
     */
    var customTextColor = -1
        set(value) {
            if (value != -1) {
                field = value
                // While disabled, the disabled text color stays and the custom color is picked up
                // by the next setEnabled(true) through getActualTextColor.
                if (isEnabled) {
                    binding.textView.setTextColor(field)
                    onTextColorChanged(field)
                }
                updateDrawables(leftDrawable, rightDrawable, customRightDrawable, heightState)
            }
        }

    var loaderState: EnabledState = EnabledState.DISABLED
        set(value) {
            field = value
            // Setting ENABLED starts the loader only if it is not already visible; setting
            // DISABLED does not hide a running loader.
            if (field == EnabledState.ENABLED && !isLoading) {
                showLoader()
            }
            updateAccessibility(text)
        }

    var text: String? = ""
        set(value) {
            field = value
            binding.textView.text = field
            // The accessibility delegate is rebuilt so the new text becomes its description.
            updateAccessibility(field)
        }

    var leftDrawable: Drawable? = null
        set(value) {
            field = value
            updateDrawables(field, rightDrawable, customRightDrawable, heightState)
        }

    var rightDrawable: Drawable? = null
        set(value) {
            field = value
            updateDrawables(leftDrawable, value, customRightDrawable, heightState)
        }

    /**
     * When true, the right drawable is used as given, with no rasterizing or tinting.
     */
    private var customRightDrawable = false

    /**
     * Backing flag for isEnabled, kept apart from the View's own state so showLoader can block
     * input without going through setEnabled.
     */
    private var enabled = true

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Attributes are read after initView because every setter they call touches the binding.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        readAttributes(context, attrs)
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) showLoader()
        else hideLoader()
    }

    /**
     * Derived from the progress bar's visibility, not from loaderState.
     */
    open val isLoading: Boolean
        get() = binding.progressBar.visibility == View.VISIBLE

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The flag is set before the background is rebuilt because updateBackground reads
        // isEnabled.
        this.enabled = enabled
        updateBackground(heightState, typeState)
        updateDrawables(leftDrawable, rightDrawable, customRightDrawable, heightState)
        val textColor = if (this.enabled) {
            getActualTextColor()
        } else {
            ContextCompat.getColor(context, AppColor.buttonDisabledText)
        }
        binding.textView.setTextColor(textColor)
        onTextColorChanged(textColor)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            super.onTouchEvent(event)
        }
        // Every touch is consumed, so it never reaches views underneath, but it is handed to the
        // normal click handling only while enabled; a loading button therefore ignores clicks.
        return true
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typed = context.obtainStyledAttributes(
            attrs, IconButtonStyleable.MtsPaySdkUiKitButton
        )
        with(typed) {
            try {
                // Enum values are read as ordinals defaulting to 0, and size comes first so the
                // later setters use the right dimensions.
                heightState =
                    ButtonSize.fromOrdinal(getInteger(IconButtonStyleable.MtsPaySdkUiKitButton_heightState, 0))
                typeState =
                    ButtonStyle.fromOrdinal(getInteger(IconButtonStyleable.MtsPaySdkUiKitButton_typeState, 0))
                loaderState =
                    EnabledState.fromOrdinal(getInteger(IconButtonStyleable.MtsPaySdkUiKitButton_loaderState, 0))
                text = getString(IconButtonStyleable.MtsPaySdkUiKitButton_text)
                leftDrawable = getDrawable(IconButtonStyleable.MtsPaySdkUiKitButton_leftDrawable)
                // The flag is set before rightDrawable so the right drawable is processed under
                // it.
                setCustomRightDrawable(
                    getBoolean(IconButtonStyleable.MtsPaySdkUiKitButton_customRightDrawable, true)
                )
                rightDrawable = getDrawable(IconButtonStyleable.MtsPaySdkUiKitButton_rightDrawable)
                isEnabled = getBoolean(IconButtonStyleable.MtsPaySdkUiKitButton_enabled, true)
                // If the loader attribute started the loader, setting isEnabled just above turned
                // the flag back on, so it is cleared again here.
                if (isLoading) enabled = false
                customTextColor =
                    getInteger(IconButtonStyleable.MtsPaySdkUiKitButton_customTextColor, -1)

                // A blurred button is clipped to its rounded background outline, and blur is
                // applied only when an Activity can be found for the context.
                if (typeState == ButtonStyle.BLUR) {
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true
                    BlurUtils.findActivity(context)?.let { activity ->
                        BlurUtils.applyBlur(this@MtsPaySdkUiKitButton, activity)
                        setBlurEnabled(true)
                    }
                }
            } finally {
                // Recycled in finally so the typed array is released even if reading an attribute
                // throws.
                recycle()
            }
        }
    }

    private fun updateBackground(
        buttonHeight: ButtonSize,
        buttonType: ButtonStyle
    ) {
        // A loading button counts as active, so it keeps its normal background and full opacity
        // even though input is blocked.
        background = createBackground(
            context,
            buttonType,
            buttonHeight,
            isEnabled || isLoading
        )
        alpha = if (isEnabled || isLoading) 1f else 0.6f
    }

    private fun updateDrawables(
        leftDrawable: Drawable?,
        rightDrawable: Drawable?,
        isCustomRightDrawable: Boolean,
        buttonHeight: ButtonSize
    ) {
        // Left and right icons are scaled to the size's drawable dimension.
        val textIconSize = resources.getDimensionPixelOffset(buttonHeight.drawableSize)
        var leftD = leftDrawable?.rasterize(
            resources,
            textIconSize
        )
        var rightD: Drawable? = if (isCustomRightDrawable) {
            rightDrawable
        } else {
            rightDrawable?.rasterize(resources, textIconSize)
        }
        with(binding.textView) {
            // The type check is on the original drawable, so only vector sources are tinted, and
            // the tint uses the current enabled flag, giving disabled icon colors while loading.
            if (leftDrawable is VectorDrawable) {
                leftD = leftD?.tintDrawable(typeState, enabled)
            }
            if (rightDrawable is VectorDrawable && !isCustomRightDrawable) {
                rightD = rightD?.tintDrawable(typeState, enabled)
            }
            // Only start and end drawables are set; top and bottom are always cleared.
            setCompoundDrawablesWithIntrinsicBounds(leftD, null, rightD, null)
            compoundDrawablePadding = resources.getDimensionPixelOffset(
                buttonHeight.drawablePadding
            )
        }
    }

    private fun Drawable.tintDrawable(
        buttonType: ButtonStyle, buttonEnabled: Boolean
    ): Drawable {
        // The drawable is mutated before tinting so the tint does not spread to other drawables
        // sharing its state.
        val tintableDrawable = mutate()
        @ColorInt val tintColor =
            if (buttonEnabled) {
                // Enabled icons use the custom text color if one is set, otherwise the style's
                // stroke color.
                if (customTextColor == -1) {
                    ContextCompat.getColor(context, buttonType.getStrokeColor())
                } else {
                    customTextColor
                }
            } else {
                ContextCompat.getColor(context, AppColor.buttonDisabledIcon)
            }
        DrawableCompat.setTint(tintableDrawable, tintColor)
        return tintableDrawable
    }

    private fun getActualTextColor(): Int {
        // Ignores the enabled state; setEnabled picks the disabled color itself.
        return if (customTextColor != -1) customTextColor
        else resolveTextColor(typeState)
    }

    private fun resolveTextColor(type: ButtonStyle): Int {
        // PRIMARY and SECONDARY text colors come from theme tokens, every other style from its own
        // text color resource.
        return if (type == ButtonStyle.PRIMARY)
            ColorThemeManager.resolveToken(ColorToken.BUTTON_PRIMARY_TEXT, context)
        else if (type == ButtonStyle.SECONDARY)
            ColorThemeManager.resolveToken(ColorToken.BUTTON_SECONDARY_TEXT, context)
        else
            getColor(type.getTextColor())
    }

    /**
     * Creates a [GradientDrawable] to be used as a button background.
     *
     * @param context  context used to resolve resources
     * @param type     style of the button (color, is transparent etc)
     * @param height   height of the button
     * @param isActive whether the button is shown as enabled
     */
    private fun createBackground(
        context: Context,
        type: ButtonStyle,
        height: ButtonSize,
        isActive: Boolean
    ): GradientDrawable {
        val gd = GradientDrawable()
        gd.color = ColorStateList.valueOf(resolveBackgroundColor(type))
        gd.cornerRadius = context.resources.getDimension(height.cornerRadius)
        // The corner radius is applied in both cases; only the fill color changes for an inactive
        // button.
        if (isActive) {
            return gd
        }
        gd.color = ColorStateList.valueOf(ContextCompat.getColor(context, AppColor.buttonDisabledBackground))
        return gd
    }

    private fun resolveBackgroundColor(type: ButtonStyle): Int {
        return if (type == ButtonStyle.PRIMARY)
            ColorThemeManager.resolveToken(ColorToken.BUTTON_PRIMARY_BACKGROUND, context)
        else if (type == ButtonStyle.SECONDARY)
            ColorThemeManager.resolveToken(ColorToken.BUTTON_SECONDARY_BACKGROUND, context)
        else
            getColor(type.getBackgroundColor())
    }

    /**
     * Applies text style for the button.
     *
     * @param buttonHeight button height style for text style
     */
    private fun setButtonTextStyle(buttonHeight: ButtonSize) {
        binding.textView.applyTextStyle(
            buttonHeight.textStyle
        )
        onTextStyleChanged()
        // A text appearance can carry its own color, so the actual text color is applied again
        // after it.
        val textColor = getActualTextColor()
        binding.textView.setTextColor(textColor)
        onTextColorChanged(textColor)
    }

    /**
     * Set background for loader.
     *
     * @param buttonType used to get needed resource
     */
    private fun setLoaderBackground(buttonType: ButtonStyle) {
        // The loader's background comes from the style's icon tint resource.
        binding.progressBar.background =
            ContextCompat.getDrawable(context, buttonType.getIconTint())
    }

    /**
     * Set dimens to loader.
     *
     * @param buttonHeight used to get needed resource
     */
    private fun setLoaderSize(buttonHeight: ButtonSize) {
        val layoutParams: ViewGroup.LayoutParams = binding.progressBar.layoutParams
        // The loader is square, using one size for width and height.
        layoutParams.width = resources.getDimensionPixelOffset(buttonHeight.loaderSize)
        layoutParams.height = resources.getDimensionPixelOffset(buttonHeight.loaderSize)
        binding.progressBar.layoutParams = layoutParams
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        binding = CameraUpdate2.inflate(inflater)
        addView(binding.root)
        // Sets up the delegate with the initial empty text so the root is described as a button
        // from the start.
        updateAccessibility(text)
    }

    /**
     * Shows the loader instead of the text and disables the button.
     */
    open fun showLoader() {
        // Only the flag is cleared, so the background and colors are not recomputed while loading.
        enabled = false
        binding.textContainer.visibility = View.GONE
        with(binding.progressBar) {
            visibility = View.VISIBLE
            startSpinAnimation()
        }
        // Set after the progress bar is visible, so the setter's loading check stops it from
        // calling showLoader again; the setter also refreshes accessibility.
        loaderState = EnabledState.ENABLED
        // A polite live region lets screen readers announce the change to the loading state.
        binding.root.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
    }

    /**
     * Hides loader and enables button.
     */
    open fun hideLoader() {
        // Goes through setEnabled, which rebuilds the background, drawables and text color before
        // the loader is hidden.
        isEnabled = true
        binding.progressBar.clearAnimation()
        binding.progressBar.visibility = View.GONE
        binding.textContainer.visibility = View.VISIBLE
        // Runs after the progress bar is hidden, so the rebuilt delegate reports no loading state.
        loaderState = EnabledState.DISABLED
        binding.root.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_NONE
    }

    /**
     * Callback for [.getHeightState].
     */
    open fun onHeightChanged() {
    }

    /**
     * Called after the text style has been applied.
     */
    open fun onTextStyleChanged() {
    }

    /**
     * Called when the text color changes.
     */
    open fun onTextColorChanged(@ColorInt color: Int) {
    }

    /**
     * Applies style from app resources to [TextView].
     *
     * @param style needed style
     */
    fun TextView.applyTextStyle(@StyleRes style: Int) {
        TextViewCompat.setTextAppearance(this, style)
        // Applied after the appearance so a style cannot override single-line or all-caps.
        isSingleLine = true
        isAllCaps = true
    }

    protected open fun updateAccessibility(description: String?) {
        // A new delegate is installed on the root on every call, holding the latest description.
        ViewCompat.setAccessibilityDelegate(
            binding.root,
            ButtonAccessibilityDelegate(
                description = description,
                button = this,
            )
        )
    }

    private inner class ButtonAccessibilityDelegate(
        private val description: String?,
        private val button: MtsPaySdkUiKitButton,
    ) : AccessibilityDelegateCompat() {

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            // Prefers a non-blank description, then the button's non-blank text, and falls back to
            // an empty string.
            val base = description?.takeIf { it.isNotBlank() }
                ?: button.text?.takeIf { it.isNotBlank() }
                ?: ""

            info.setContentDescription(base)

            // Reported as a standard Button so accessibility services treat it as one.
            info.setClassName(Button::class.java.name)
            info.setEnabled(button.isEnabled)

            info.setLiveRegion(1)

            // While loading, a localized loading state is announced; otherwise the state
            // description is cleared.
            if (button.isLoading) {
                info.setStateDescription(
                    button.context.getString(StringRes.loadingStateDescription)
                )
            } else {
                info.setStateDescription("")
            }
        }
    }

    /**
     * Sets whether the right drawable is used as is, without resizing and tinting.
     *
     * @param value true to keep the right drawable unchanged
     */
    fun setCustomRightDrawable(value: Boolean) {
        customRightDrawable = value
        // Drawables are rebuilt at once so the flag takes effect without resetting them.
        updateDrawables(leftDrawable, rightDrawable, customRightDrawable, heightState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedState = ButtonSavedState(parcelable)
        // A loading button is saved as enabled; loader visibility itself is not saved, so after
        // restore it comes back with its text showing.
        savedState.savedEnabled = this.isEnabled || isLoading
        savedState.savedTextColor = customTextColor
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ButtonSavedState) {
            super.onRestoreInstanceState(state.superState)
            // setEnabled runs before the color is restored, so the custom color is shown right
            // away when the saved state is enabled; a saved -1 is ignored by the setter.
            this.isEnabled = state.savedEnabled
            this.customTextColor = state.savedTextColor
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
