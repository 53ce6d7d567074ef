package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import layout.Edge
import layout.Tooltip

import uikit.PaySdkIntIds
import uikit.PaySdkLayoutIds
import uikit.PaySdkViewIds
import uikit.PaymentToolConfig

import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell
import ru.telvolin.paysdkuikit.ext.setVisible

/**
 * Holds one payment tool's cell with a badge and a title; clicks are reported through
 * onViewClicked.
 */
class PaySdkUIKitPelneNiaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    private val container: ConstraintLayout
    private val cell: PaySdkUiKitCell
    private val badgeView: TextView
    private val titleView: TextView

    var onViewClicked: (() -> Unit)? = null

    /**
     * The layout is attached to this view first, so the four ids below must exist in
     * pelneNiaView.
     */
    init {
        inflate(
            context,
            PaySdkLayoutIds.pelneNiaView,
            this
        )
        container = findViewById(PaySdkViewIds.pelneNiaContainer)
        cell = findViewById(PaySdkViewIds.pelneNiaCell)
        badgeView = findViewById(PaySdkViewIds.pelneNiaBadge)
        titleView = findViewById(PaySdkViewIds.pelneNiaTitle)
    }

    /**
     * Установить видимость в зависимости от выбора единственной карты к оплате, если true,
     * скрываем badge и иконку, действие при клике не назначаем.
     *
     * @param isSinglePaymentTool Флаг, указывающий, есть ли в наличии только одна карта для оплаты.
     */
    fun setSinglePaymentTool(isSinglePaymentTool: Boolean) {
        badgeView.setVisible(!isSinglePaymentTool)
        cell.setRightIconVisibility(!isSinglePaymentTool)

        // With a single payment tool any click listener is removed here.
        if (!isSinglePaymentTool) {
            container.setOnClickListener {
                // Clicks are ignored while the view is disabled or when onViewClicked is null.
                if (isEnabled) onViewClicked?.invoke()
            }
        } else {
            container.setOnClickListener(null)
        }
    }

    /**
     * Показать tooltip с текстом.
     *
     * @param toolTipText Текст подсказки.
     */
    fun showToolTip(toolTipText: String) {
        // Each call builds and shows a new tooltip anchored below the cell.
        Tooltip.Builder(cell)
            .setText(toolTipText)
            .setGravity(Edge.BOTTOM)
            .build()
            .show()
    }

    /**
     * Установить заголовок для карты.
     *
     * @param title Заголовок карты.
     */
    fun setCardTitle(title: String) {
        titleView.text = title
    }

    /**
     * Установить информацию о платежном инструменте.
     *
     * @param toolConfig Инструмент для оплаты.
     */
    fun setPaymentToolInfo(toolConfig: PaymentToolConfig) {
        val paySdkCell = cell
        paySdkCell.title = toolConfig.title
        paySdkCell.subtitle = toolConfig.subtitle
        paySdkCell.rightTopText = toolConfig.rightText
        // When hasBadge is false the cell's bottom-right badge is left as it was.
        if (toolConfig.hasBadge) {
            paySdkCell.setBadgeBottomRightResource(PaySdkIntIds.paymentToolBadge)
            paySdkCell.setShowBottomRightBadge(true)
        }
        paySdkCell.setCardImageResource(toolConfig.icon, toolConfig.iconBackground)
        // This always hides the right icon, so call setSinglePaymentTool(false) after this method
        // if the icon should show.
        paySdkCell.setRightIconVisibility(false)
    }

}
