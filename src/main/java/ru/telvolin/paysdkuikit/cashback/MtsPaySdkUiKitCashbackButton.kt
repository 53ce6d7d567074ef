/*
 * A compact cashback button made of a title and an optional amount, with its look driven by the
 * enabled state and a chosen `ButtonStyle`. The `buttonType` setter, `setEnabled` and `init` all
 * funnel into `updateStyle`, which re-applies text colours, compound icons and the background. The
 * enabled branch gives the amount an icon and takes any icon off the title. The disabled branch
 * does the opposite. Touches play a scale animation while enabled and are always consumed.
 */
package ru.telvolin.paysdkuikit.cashback

import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.MtsPaySdkUikitCashbackButtonBinding
import app.ui.drawable.buildShapeDrawable
import app.ui.extensions.animateScale
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension as getDimension2
import resources.ColorRes
import resources.DimenRes
import resources.IconRes
import ru.telvolin.paysdkuikit.common.drawableMapper
import ru.telvolin.paysdkuikit.common.removeCompoundDrawables
import ru.telvolin.paysdkuikit.common.setLeftDrawable
import ru.telvolin.paysdkuikit.granat.button.ButtonSize
import ru.telvolin.paysdkuikit.granat.button.ButtonStyle
import theme3.applyTextColor
import theme3.resolveViewColor
import design.tokens.ColorToken
import design.tokens.ColorValue

/**
 * Touch handling is overridden manually below, which is why the accessibility lint about clickable
 * views is suppressed.
 */
@SuppressLint("ClickableViewAccessibility")
class MtsPaySdkUiKitCashbackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * В режиме редактора разметка создаётся сразу, иначе - при первом обращении.
     */
    private val binding: MtsPaySdkUikitCashbackButtonBinding by if (isInEditMode) {
        // The layout preview needs real child views at once, so the binding is inflated eagerly in
        // edit mode.
        EagerViewBindingProperty<MtsPaySdkUiKitCashbackButton, MtsPaySdkUikitCashbackButtonBinding>(MtsPaySdkUikitCashbackButtonBinding.inflate(LayoutInflater.from(context), this))
    } else {
        // Outside edit mode, inflation is deferred until the first read of `binding`. The `init`
        // block reads it, so in practice inflation still happens during construction.
        LazyViewBindingProperty<MtsPaySdkUiKitCashbackButton, MtsPaySdkUikitCashbackButtonBinding>(emptyVbCallback()) { _: ViewGroup ->
            MtsPaySdkUikitCashbackButtonBinding.inflate(LayoutInflater.from(context), this)
        }
    }

    /**
     * Тип стилизации компонента.
     */
    var buttonType: ButtonStyle = ButtonStyle.GHOST
        set(value) {
            // The field is stored first because `updateStyle` reads `buttonType` to choose the
            // background. While the button is disabled, the new style has no visible effect until
            // it is re-enabled.
            field = value
            updateStyle()
        }

    /**
     * Текст суммы; при пустой строке поле скрывается.
     */
    var amountText: String
        get() = binding.mtsPaySdkUiKitCashbackButtonTextViewAmount.text?.toString() ?: ""
        set(value) {
            with(binding.mtsPaySdkUiKitCashbackButtonTextViewAmount) {
                text = value
                // Setting an empty string hides the amount with GONE, so it takes no space. If the
                // text is null, the getter returns an empty string.
                visibility = if (value.isNotEmpty()) VISIBLE else GONE
            }
        }

    /**
     * Заголовок кнопки
     */
    var text: String
        get() = binding.mtsPaySdkUiKitCashbackButtonTextViewTitle.text?.toString() ?: ""
        set(value) {
            binding.mtsPaySdkUiKitCashbackButtonTextViewTitle.text = value
        }

    init {
        // The size is applied before the binding is touched because it only sets this layout's
        // minimum height and padding.
        applyDefaultSize()

        with(binding) {
            mtsPaySdkUiKitCashbackButtonTextViewAmount.setLeftDrawable(
                mapper = drawableMapper(
                    context = this@MtsPaySdkUiKitCashbackButton,
                    iconRes = IconRes.amountIcon,
                    drawablePadding = this@MtsPaySdkUiKitCashbackButton.getDimenPixels(DimenRes.iconPadding)
                )
            )
        }

        // This call sets the initial colours and background according to the current `isEnabled`
        // and `buttonType`.
        updateStyle()
    }

    private fun applyDefaultSize() {
        val defaultSize = ButtonSize.SMALL
        // The minimum height is the line height plus the vertical padding on both sides. For
        // example, a 20 px line height with 6 px padding gives 20 + 6 * 2 = 32 px.
        minHeight = getDimenPixels(defaultSize.lineHeight) + getDimenPixels(defaultSize.verticalTextPadding) * 2
        // Only the horizontal padding is replaced, and the existing top and bottom padding are
        // kept.
        getDimenPixels(defaultSize.horizontalTextPadding).let { horizontalTextPadding ->
            setPadding(
                horizontalTextPadding,
                paddingTop,
                horizontalTextPadding,
                paddingBottom
            )
        }
    }

    private fun updateStyle() {
        with(binding) {
            // Each branch sets every icon, colour and background it controls, so switching state
            // repeatedly leaves no leftovers from the other branch.
            if (isEnabled) {
                mtsPaySdkUiKitCashbackButtonTextViewTitle.apply {
                    removeCompoundDrawables()
                    applyTextColor(ColorToken.TEXT_PRIMARY)
                }
                mtsPaySdkUiKitCashbackButtonTextViewAmount.apply {
                    setLeftDrawable(
                        mapper = drawableMapper(
                            context = this,
                            iconRes = IconRes.amountIcon,
                            drawablePadding = getDimenPixels(DimenRes.iconPadding)
                        )
                    )
                    applyTextColor(ColorToken.TEXT_PRIMARY)
                }
                // The corner radius always comes from `ButtonSize.SMALL`, matching the size
                // applied in `applyDefaultSize`.
                this@MtsPaySdkUiKitCashbackButton.buildShapeDrawable {
                    setRadius(this@MtsPaySdkUiKitCashbackButton.getDimension2(ButtonSize.SMALL.cornerRadius))
                    when (buttonType) {
                        // For GHOST, a fixed colour comes from the style itself. Every other style
                        // falls through to the modal background token together with its colour
                        // resolved for this view.
                        ButtonStyle.GHOST -> {
                            setColorData(
                                ColorValue.SolidColor(
                                    this@MtsPaySdkUiKitCashbackButton.getColor(buttonType.getBackgroundColor())
                                )
                            )
                        }

                        else -> {
                            setColorData(
                                ColorValue.TokenColor(
                                    ColorToken.BACKGROUND_MODAL,
                                    this@MtsPaySdkUiKitCashbackButton.resolveViewColor(ColorToken.BACKGROUND_MODAL)
                                )
                            )
                        }
                    }
                }.let { background = it }
            } else {
                // In the disabled state the icon moves to the title and the amount loses its icon,
                // the reverse of the enabled branch.
                mtsPaySdkUiKitCashbackButtonTextViewTitle.apply {
                    setLeftDrawable(
                        mapper = drawableMapper(
                            context = this,
                            iconRes = IconRes.disabledIcon,
                            drawablePadding = getDimenPixels(DimenRes.iconPadding)
                        )
                    )
                    setTextColor(getColor(ColorRes.textDisabled))
                }
                mtsPaySdkUiKitCashbackButtonTextViewAmount.apply {
                    removeCompoundDrawables()
                    setTextColor(getColor(ColorRes.textDisabled))
                }
                // The disabled background is built directly as a `GradientDrawable` with the same
                // small corner radius.
                background = GradientDrawable().apply {
                    setColor(ColorStateList.valueOf(this@MtsPaySdkUiKitCashbackButton.getColor(ColorRes.backgroundDisabled)))
                    cornerRadius = this@MtsPaySdkUiKitCashbackButton.getDimension2(ButtonSize.SMALL.cornerRadius)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            // Only an enabled button passes the event to the base class, so click handling happens
            // only then.
            super.onTouchEvent(event)
            when (event?.action) {
                // The button shrinks to 96% on press and returns to full size on release or
                // cancel.
                MotionEvent.ACTION_DOWN -> animateScale(0.96f)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateScale(1f)
            }
        }
        // Returning true consumes every touch event, including when disabled, so touches never
        // reach views behind the button.
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        // The base class is called first so that `isEnabled` already holds the new value when
        // `updateStyle` reads it.
        super.setEnabled(enabled)
        updateStyle()
    }
}
