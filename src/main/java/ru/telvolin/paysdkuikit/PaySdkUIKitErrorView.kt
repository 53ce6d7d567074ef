package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.extensions.setThrottledClickListener
import payment.ui2.TitleButtonModel
import ru.telvolin.paysdkuikit.databinding.MtsPaySdkUikitFullScreenErrorViewBinding
import ru.telvolin.paysdkuikit.granat.button.ButtonStyle
import theme3.applyTextColor
import design.tokens.ColorToken

/**
 * Кастомная View для отображения ошибки в полноэкранном формате с настройкой логики кнопок и текста.
 *
 * Совместимо с XML и программным созданием. Предоставляет обратные вызовы onButtonTopClicked и onButtonBottomClicked
 * для обработки нажатий на соответствующие кнопки, а также возможность задать отдельную логику и внешний вид обеих кнопок,
 * заголовка и сообщения ошибки через bindConfig.
 */
public class PaySdkUIKitErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Разметка с корнем <merge> надувается прямо в эту View
    private val binding: MtsPaySdkUikitFullScreenErrorViewBinding by viewBinding({
        MtsPaySdkUikitFullScreenErrorViewBinding.inflate(LayoutInflater.from(context), this)
    })

    /**
     * Если не равно `null`, то вызывается при нажатии на верхнюю кнопку.
     */
    public var onButtonTopClicked: (() -> Unit)? = null

    /**
     * Если не равно `null`, то вызывается при нажатии на нижнюю кнопку.
     */
    public var onButtonBottomClicked: (() -> Unit)? = null

    init {
        // The lambdas read the callback properties at click time, so callbacks assigned after
        // construction, or replaced later, take effect; while a property is null, a click does
        // nothing.
        binding.paySdkUIKitButtonTop.setThrottledClickListener { onButtonTopClicked?.invoke() }
        binding.paySdkUIKitButtonBottom.setThrottledClickListener { onButtonBottomClicked?.invoke() }
    }

    /**
     * Настройка конфигурации для View.
     */
    internal fun bindConfig(config: TitleButtonModel) {
        binding.paySdkUIKitTextViewMessageTitle.text = config.textTitle
        binding.paySdkUIKitImageView.setImageResource(config.imageResId)
        binding.paySdkUIKitButtonTop.text = config.buttonTextTop
        binding.paySdkUIKitTextViewMessageDescription.text = config.textDescription
        // Visibility is recomputed on every call, so a later config with a null or empty
        // description hides the text view again instead of leaving a blank gap.
        binding.paySdkUIKitTextViewMessageDescription.isVisible = !config.textDescription.isNullOrEmpty()
        binding.paySdkUIKitButtonBottom.also {
            it.text = config.buttonTextBottom
            // Only the bottom button is hidden when its text is null or empty; the top button
            // always stays visible, even with empty text.
            val isButtonVisible = !config.buttonTextBottom.isNullOrEmpty()
            it.isVisible = isButtonVisible
        }
    }

    /**
     * Задание стилей для текста из темы.
     */
    public fun applyTextStyles() {
        binding.paySdkUIKitTextViewMessageTitle.applyTextColor(ColorToken.TEXT_PRIMARY)
        binding.paySdkUIKitTextViewMessageDescription.applyTextColor(ColorToken.TEXT_PRIMARY)
        binding.paySdkUIKitButtonTop.typeState = ButtonStyle.PRIMARY
        binding.paySdkUIKitButtonBottom.typeState = ButtonStyle.SECONDARY
    }
}
