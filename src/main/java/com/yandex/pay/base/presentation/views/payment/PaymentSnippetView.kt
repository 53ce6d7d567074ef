/*
 * Displays one payment row whose icon, label, text, accessory image and shimmer are set from a
 * sealed State passed to render. Render dispatches each subtype to its own bind method, and all of
 * them work through the one inflated binding. Init applies vertical padding and renders Empty, so
 * the row has a defined look before any data arrives. No state is kept between calls, so each
 * render changes only what its bind method sets. Card, Info and PlusPoints also set the view's own
 * clickability and animate the accessory image to match it.
 */
package com.yandex.pay.base.presentation.views.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nw.hide
import nw.setVisibleAnimated
import nw.show
import kw.DimenResources
import kw.DrawableResources
import nw.dimen
import nw.gone
import nw.setImage
import nw.setTextWithColor
import xr.PaymentSnippetBinding
import xv.ColorResources
import xy.PluralResources
import xy.StringResources

public class PaymentSnippetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with this as parent attaches the layout's children straight into this
     * ConstraintLayout, and every bind method reuses this binding.
     */
    private val binding: PaymentSnippetBinding = PaymentSnippetBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The same spacing value pads top and bottom, and horizontal padding stays zero.
        val verticalPadding = context.dimen(DimenResources.spacing).toInt()
        setPadding(0, verticalPadding, 0, verticalPadding)

        // Rendering Empty here makes the initial look match an explicit render(State.Empty).
        render(State.Empty)
    }

    /**
     * The set of contents the row can show, with one bind method per subtype.
     */
    public sealed interface State {
        /**
         * Нет данных для рендеринга.
         */
        public object Empty : State

        /**
         * Состояние баннера с информацией о привязанной или выбранной карте.
         *
         * @param text Текст баннера
         * @param bankLogoUrl Адрес логотипа банка, при его отсутствии показывается заглушка
         * @param isClickable Кликабельность баннера и видимость иконки-аксессуара
         * @param cardAccessibilityDescription Описание карты для TalkBack (Android Accessibility)
         */
        public data class Card(
            val text: String,
            val bankLogoUrl: String?,
            val isClickable: Boolean,
            val cardAccessibilityDescription: String,
        ) : State

        /**
         * Универсальное состояние, позволяющее задавать свои параметры
         */
        public data class Info(
            val label: String,
            val text: String,
            val icon: String,
            val isClickable: Boolean
        ) : State

        /**
         * Состояние баннера с информацией о текущей доступной скидке в ПлюсПоинтах.
         *
         * @param plusPoints Количество доступных сейчас баллов, может быть равно -1 в случае, когда пользователь достиг предела своей скидки
         */
        public data class PlusPoints(
            val plusPoints: Int,
            val isClickable: Boolean,
        ) : State {
            public companion object
        }
    }

    /**
     * The when is exhaustive over the sealed interface, so a new State subtype will not compile
     * until it gets a branch here.
     */
    public fun render(state: State): Unit = when (state) {
        is State.Empty -> bindEmpty(binding)
        is State.Card -> bindCard(binding, state)
        is State.Info -> bindInfo(binding, state)
        is State.PlusPoints -> bindPlusPoints(binding, state)
    }

    /**
     * Empty shows icon, text and accessory but hides label and shimmer, and it leaves isClickable,
     * texts and images as the previous render set them.
     */
    private fun bindEmpty(binding: PaymentSnippetBinding) {
        binding.ypayLabel.gone()
        binding.ypayShimmer.hide()

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayAccessoryImage.show()
    }

    /**
     * One flag drives both the view's clickability and the accessory's animated visibility over
     * 400 ms, so a non-clickable card shows no accessory.
     */
    private fun bindCard(binding: PaymentSnippetBinding, state: State.Card) {
        isClickable = state.isClickable

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayLabel.show()

        binding.ypayAccessoryImage.setVisibleAnimated(state.isClickable, animationDurationMs = 400L)

        binding.ypayShimmer.show(visibility = View.INVISIBLE)
        // A null logo url falls back to the bank placeholder drawable, as setBankLogo shows.
        binding.ypayIcon.setBankLogo(url = state.bankLogoUrl)
        binding.ypayLabel.setText(StringResources.paymentLabel)
        binding.ypayText.text = state.text
        // The card description goes on the text view, so TalkBack reads it instead of the raw card
        // text.
        binding.ypayText.contentDescription = state.cardAccessibilityDescription
    }

    private fun bindInfo(binding: PaymentSnippetBinding, state: State.Info) {
        isClickable = state.isClickable

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayLabel.show()

        binding.ypayAccessoryImage.setVisibleAnimated(state.isClickable, animationDurationMs = 400L)

        binding.ypayShimmer.show(visibility = View.INVISIBLE)
        binding.ypayIcon.setImage(state.icon)
        // The icon's description is the labelDescription string formatted with the label as its
        // argument.
        binding.ypayIcon.contentDescription = context.getString(StringResources.labelDescription, state.label)
        binding.ypayLabel.text = state.label
        binding.ypayText.text = state.text
    }

    private fun bindPlusPoints(binding: PaymentSnippetBinding, state: State.PlusPoints) {
        isClickable = state.isClickable

        binding.ypayIcon.show()
        binding.ypayText.show()
        binding.ypayLabel.show()

        binding.ypayShimmer.show(visibility = View.INVISIBLE)

        binding.ypayAccessoryImage.setVisibleAnimated(state.isClickable, animationDurationMs = 400)

        // PlusPoints always uses the fixed arrow drawable and title string, and only the points
        // text depends on the state.
        binding.ypayIcon.setImage(DrawableResources.arrowIcon)
        binding.ypayLabel.setText(StringResources.plusPointsTitle)
        binding.ypayText.bindPlusPointsText(state)
    }

    /**
     * A non-null url is loaded with the placeholder passed along, while a null url sets the
     * placeholder directly.
     */
    private fun ImageView.setBankLogo(url: String?) {
        if (url != null) {
            setImage(url, placeholder = DrawableResources.bankPlaceholder)
        } else {
            setImage(DrawableResources.bankPlaceholder)
        }
    }

    private fun TextView.bindPlusPointsText(state: State.PlusPoints) {
        // -1 marks that the discount limit is reached and shows a fixed message. Any other value
        // picks a plural form, so 5 becomes the quantity-5 form of POINTS formatted with 5. Both
        // branches use the accent colour.
        if (state.plusPoints == -1) {
            setTextWithColor(context.getString(StringResources.ypay_plus_limit_reached), ColorResources.Accent.color())
        } else {
            val text: String = resources.getQuantityString(PluralResources.POINTS, state.plusPoints, state.plusPoints)
            setTextWithColor(text, ColorResources.Accent.color())
        }
    }
}
