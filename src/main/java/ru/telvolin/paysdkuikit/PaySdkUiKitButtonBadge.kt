/*
 * A button with a badge, inflated from a layout that must contain the inner button, its text view
 * and the badge text view. Touches on the inner button are passed to this view's onTouchEvent,
 * which animates the whole view to 0.96 alpha on press and back to 1 on release or cancel. Icons
 * go on the start or the end of the badge or button text, depending on a position code: 0 for
 * start and 1 for end. Any other code changes nothing. Icon sizes come from separate dimension
 * attributes for the badge and for the button.
 */
package ru.telvolin.paysdkuikit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import style.ViewStyler

import uikit.PaySdkAttrIds
import uikit.PaySdkLayoutIds
import uikit.PaySdkViewIds

import ru.telvolin.paysdkuikit.ext.buildDrawable
import ru.telvolin.paysdkuikit.ext.clearText
import ru.telvolin.paysdkuikit.ext.getDimenPx
import ru.telvolin.paysdkuikit.ext.setEndDrawable
import ru.telvolin.paysdkuikit.ext.setStartDrawable
import ru.telvolin.paysdkuikit.ext.setVisible
import ru.telvolin.paysdkuikit.granat.button.ButtonType
import ru.telvolin.paysdkuikit.granat.button.PaySdkUiKitButton

/**
 * Кастомная кнопка с бейджем.
 */
@SuppressLint("ClickableViewAccessibility")
class PaySdkUiKitButtonBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    private val button: PaySdkUiKitButton
    private val buttonText: TextView
    private val badgeText: TextView

    init {
        inflate(
            context,
            PaySdkLayoutIds.buttonBadge,
            this
        )
        button = findViewById(PaySdkViewIds.buttonBadgeButton)
        buttonText = findViewById(PaySdkViewIds.buttonBadgeButtonText)
        badgeText = findViewById(PaySdkViewIds.buttonBadgeBadgeText)
        // The listener returns what onTouchEvent returns, which is always true, so the event
        // counts as handled and the inner button's own touch handling does not run.
        button.setOnTouchListener { _, motionEvent ->
            onTouchEvent(motionEvent)
        }
    }

    /**
     * Очищает текст кнопки.
     */
    fun resetButtonText() {
        buttonText.clearText()
    }

    /**
     * Устанавливает иконку для бейджа.
     *
     * @param drawableResId Идентификатор ресурса для отрисовки иконки.
     * @param drawablePosition Позиция рисунка (слева или справа).
     */
    fun setBadgeIcon(@DrawableRes drawableResId: Int, drawablePosition: Int) {
        val iconSize = context.getDimenPx(PaySdkAttrIds.badgeIconSize)
        // The start branch passes the icon size in a different argument slot of buildDrawable than
        // the end branch. Any position other than the two constants falls through and leaves the
        // icon unchanged.
        when (drawablePosition) {
            START_DRAWABLE -> {
                badgeText.setStartDrawable(
                    buildDrawable(
                        this,
                        drawableResId,
                        null,
                        null,
                        iconSize,
                        null
                    )
                )
            }

            END_DRAWABLE -> {
                badgeText.setEndDrawable(
                    buildDrawable(
                        this,
                        drawableResId,
                        iconSize,
                        null,
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * Устанавливает иконку для кнопки.
     *
     * @param drawableResId Идентификатор ресурса для отрисовки иконки.
     * @param drawablePosition Позиция рисунка (слева или справа).
     */
    fun setButtonIcon(@DrawableRes drawableResId: Int, drawablePosition: Int) {
        val iconSize = context.getDimenPx(PaySdkAttrIds.buttonIconSize)
        // Same position codes and slot layout as setBadgeIcon, but the size comes from the button
        // icon attribute.
        when (drawablePosition) {
            START_DRAWABLE -> {
                buttonText.setStartDrawable(
                    buildDrawable(
                        this,
                        drawableResId,
                        null,
                        null,
                        iconSize,
                        null
                    )
                )
            }

            END_DRAWABLE -> {
                buttonText.setEndDrawable(
                    buildDrawable(
                        this,
                        drawableResId,
                        iconSize,
                        null,
                        null,
                        null
                    )
                )
            }
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // The layout's own touch handling still runs before the alpha animation, so its press and
        // click behaviour is kept.
        super.onTouchEvent(motionEvent)

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> ViewStyler.animateTo(this, PRESSED_ALPHA, null)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> ViewStyler.animateTo(this, DEFAULT_ALPHA, null)
        }
        // Returning true even on ACTION_DOWN keeps this view receiving the rest of the gesture, so
        // UP or CANCEL can always restore the alpha.
        return true
    }

    /**
     * Устанавливает текст для бейджа.
     *
     * @param text Строка, которую необходимо отобразить на бейдже.
     */
    fun setBadgeText(text: String) {
        badgeText.text = text
    }

    /**
     * Устанавливает видимость бейджа.
     *
     * @param isVisible Флаг, указывающий, следует ли отображать бейдж или нет.
     */
    fun setBadgeVisibility(isVisible: Boolean) {
        badgeText.setVisible(isVisible)
    }

    /**
     * Устанавливает текст для кнопки.
     *
     * @param text Строка, которую необходимо установить на кнопке.
     */
    fun setButtonText(text: String) {
        buttonText.text = text
    }

    /**
     * Устанавливает тип кнопки, определяя её стиль.
     *
     * @param buttonType Тип кнопки, который будет применен.
     */
    fun setButtonType(buttonType: ButtonType) {
        // The style is applied by the inner button; this view does no styling of its own.
        button.setTypeState(buttonType)
    }

    companion object {
        /**
         * These are the only position codes the icon setters accept.
         */
        private const val START_DRAWABLE = 0
        private const val END_DRAWABLE = 1
        /**
         * The pressed alpha of 0.96 dims the view only slightly, by four percent.
         */
        private const val PRESSED_ALPHA = 0.96f
        private const val DEFAULT_ALPHA = 1f
    }

}
