/*
 * A rounded payment button that shows a title and a formatted price and switches between enabled,
 * disabled and loading looks. updateState and applyConfig lead into applyState, which sets
 * clickability and the loader foreground, then elevation and shadow colour, and records
 * currentState. Elevation set from outside is kept in a private field so it can be restored when
 * the button leaves the disabled state.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import buttonstate.MainButtonState
import com.yandex.pay.base.api.CurrencyCode
import databinding.MainButtonBinding
import extensions.applyText
import extensions.drawable
import extensions.locale
import formatting.PriceFormatter
import java.util.Currency
import res.R
import states.ButtonStates
import units.dp

public class MainButtonWithPrice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = MainButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Elevation used for the enabled and loading states; DISABLED shows 0 without changing this
     * value.
     */
    private var elevation: Float = getElevation()
    
    private var currentState: ButtonStates.State = ButtonStates.State.DISABLED

    /**
     * Read once from layout attributes; the initializer bypasses the setter, so init copies it
     * into the text view.
     */
    public var title: String = readTitleAttribute(attrs)
        set(value) {
            if (field != value) {
                field = value
                binding.buttonText.text = value
            }
        }

    init {
        background = drawable(R.drawable.pay_ui_default_button)
        binding.buttonText.text = title
        // Every button starts disabled with zero elevation, so a first updateState(DISABLED) call
        // does nothing.
        applyState(ButtonStates.State.DISABLED)
        clipToOutline = true
        outlineProvider = RoundRectOutlineProvider()
    }

    /**
     * Returns the MainButton_title attribute, or an empty string when it is missing; the typed
     * array is recycled even if reading throws.
     */
    private fun readTitleAttribute(attrs: AttributeSet?): String {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MainButton,
            0,
            0,
        )
        return try {
            typedArray.getString(R.styleable.MainButton_title).orEmpty()
        } finally {
            typedArray.recycle()
        }
    }

    private fun disable() {
        isEnabled = false
        isClickable = false
        foreground = null
    }

    private fun enable() {
        isEnabled = true
        isClickable = true
        foreground = null
    }

    /**
     * Only clickability changes, so isEnabled keeps whatever the previous state left, e.g. false
     * when coming from DISABLED. If the animated drawable cannot be created, the foreground
     * becomes null and nothing starts.
     */
    private fun showLoading() {
        isClickable = false
        val progressDrawable = AnimatedVectorDrawableCompat
            .create(context, R.drawable.pay_ui_animated_loader)
        foreground = progressDrawable
        progressDrawable?.start()
    }

    /**
     * Calls super.setElevation so the override does not overwrite the stored elevation field.
     * Shadow colours need API 28, so older versions get no elevation at all.
     */
    private fun applyElevation(elevation: Float, shadeColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.setElevation(elevation)
            outlineAmbientShadowColor = context.getColor(shadeColor)
            outlineSpotShadowColor = context.getColor(shadeColor)
        } else {
            super.setElevation(0f)
        }
    }

    private fun applyState(state: ButtonStates.State) {
        when (state) {
            ButtonStates.State.ENABLED -> enable()
            ButtonStates.State.DISABLED -> disable()
            ButtonStates.State.LOADING -> showLoading()
        }
        setElevatedEffectsForState(state)
        currentState = state
    }

    private fun setElevatedEffectsForState(state: ButtonStates.State) {
        when (state) {
            ButtonStates.State.ENABLED, ButtonStates.State.LOADING ->
                applyElevation(
                    elevation,
                    R.color.pay_ui_main_button_elevation_color,
                )
            ButtonStates.State.DISABLED ->
                applyElevation(
                    0.dp,
                    R.color.pay_ui_main_button_inactive_elevation_color,
                )
        }
    }

    /**
     * Method for setting order price and its currency in the button.
     * @param orderSum text representation of payment amount
     * @param currencyCode [CurrencyCode] for currency locale formatting
     */
    public fun setPrice(
        orderSum: String,
        currencyCode: CurrencyCode,
    ) {
        // Currency.getInstance throws IllegalArgumentException when the code's string is not a
        // known ISO 4217 code; the price is formatted for the context's locale.
        binding.buttonPrice.applyText(
            PriceFormatter.format(
                Currency.getInstance(currencyCode.toString()),
                context.locale(),
                orderSum,
            )
        )
    }

    /**
     * Set current button state (Loading, Enabled, Disabled)
     * @param state Required state
     */
    public fun updateState(state: ButtonStates.State) {
        // Repeating the current state is skipped, which also keeps a running loader from
        // restarting.
        if (currentState == state) return
        applyState(state)
        currentState = state
    }

    /** The title as a [MainButtonState]; setting it sets the title. */
    public var state: MainButtonState
        get() = MainButtonState(title)
        set(value) {
            // MainButtonState carries only the title here; the visual state changes through
            // applyConfig.
            title = value.title
        }

    public fun applyConfig(config: MainButtonState.Config) {
        updateState(config.buttonState)
    }

    /**
     * Keeps external elevation in the field so a later ENABLED or LOADING state reapplies it;
     * while DISABLED the new value is still shown right away.
     */
    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        this.elevation = elevation
    }

    private inner class RoundRectOutlineProvider : ViewOutlineProvider() {
        // Default button corner size
        private val radius = resources.getDimensionPixelSize(R.dimen.pay_ui_default_button_corner_radius)

        /**
         * Radius is read once when the provider is created; the outline follows the current view
         * size on each call.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
