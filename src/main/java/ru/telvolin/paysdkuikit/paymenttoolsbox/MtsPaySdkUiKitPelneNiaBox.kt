/*
 * Lays out and drives a payment-method panel built from one inflated binding: a commission text, a
 * promo banner and promo cell, a tokens list and a carousel, a SbpToken checkbox with its label, a
 * top-up banner and a new-card input view. Callers push state in through the public setters, each
 * of which touches one or a few binding views. Events come back through the two nullable callback
 * properties or through the listeners handed to the card input. The init block wires those
 * callbacks and the list setup during construction, so the layout is inflated then even on the
 * lazy path.
 */
package ru.telvolin.paysdkuikit.paymenttoolsbox

import databinding.PaymentToolsBoxBinding
import app.bullet.Size
import app.bullet.TextValue
import app.drawable.createBaseBackground
import app.ui.checkrow.ToolTipCheckViewHolder
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension
import app.ui.extensions.setThrottledClickListener
import app.ui.extensions.showKeyboard
import app.ui.style.PromoBubbleViewHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import commission.CommissionText
import decoration.SpacingDecoration
import design.tokens.ColorToken
import design.tokens.CornerRadii
import payment.ui2.CardField
import payment.ui2.StringRes
import ru.telvolin.paysdkuikit.PaySdkUIKitInputCardView
import ru.telvolin.paysdkuikit.common.getDrawableOrNull
import ru.telvolin.paysdkuikit.common.setLeftDrawable
import ru.telvolin.paysdkuikit.common.setLinkColor
import ru.telvolin.paysdkuikit.promo.MtsPaySdkUiKitPromoBanner
import theme3.applyTextColor
import ui.text.LinkClickMovementMethod

/**
 * The JvmOverloads constructors let the view be created from code or from XML; defStyleAttr
 * defaults to 0, meaning no default style attribute is applied.
 */
public class MtsPaySdkUiKitPelneNiaBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Inflated eagerly in the layout editor, lazily at runtime.
    private val binding: PaymentToolsBoxBinding by (
        if (isInEditMode) {
            EagerViewBindingProperty<ViewGroup, PaymentToolsBoxBinding>(
                PaymentToolsBoxBinding.inflate(LayoutInflater.from(context), this)
            )
        } else {
            LazyViewBindingProperty<ViewGroup, PaymentToolsBoxBinding>(emptyVbCallback()) {
                PaymentToolsBoxBinding.inflate(LayoutInflater.from(context), this)
            }
        }
    )

    /**
     * Background, text color, padding and the optional left drawable are applied only when
     * config.isVisible is true. When it is false the view is only hidden and keeps whatever
     * styling an earlier visible call gave it.
     */
    public fun applyCommissionConfig(config: CommissionText) {
        binding.textViewCommission.apply {
            if (config.isVisible) {
                background = createBaseBackground(
                    cornerRadii = CornerRadii.uniform(getDimension(payment.ui2.DimenRes.commissionCornerRadius)),
                    backgroundColor = ColorToken.BACKGROUND_SECONDARY,
                )
                applyTextColor(ColorToken.TEXT_PRIMARY)
                val padding = getDimenPixels(payment.ui2.DimenRes.commissionPadding)
                setPadding(padding, padding, padding, padding)
                // A null resource id and an id that getDrawableOrNull cannot resolve both skip
                // setLeftDrawable, so this call sets no drawable in either case.
                config.commissionDrawableResId?.let { resId ->
                    val drawable = getDrawableOrNull(resId)
                    if (drawable != null) {
                        setLeftDrawable(drawable)
                    }
                }
            }
            visibility = if (config.isVisible) View.VISIBLE else View.GONE
        }
    }

    public fun setCommissionTextColor(colorResId: Int) {
        binding.textViewCommission.setLinkColor(colorResId)
    }

    public fun configurePromoBanner(block: MtsPaySdkUiKitPromoBanner.ContentState.() -> Unit) {
        binding.promoBanner.updateContent(block)
    }

    public fun configurePromoBannerActions(block: MtsPaySdkUiKitPromoBanner.ClickListeners.() -> Unit) {
        binding.promoBanner.setClickListeners(block)
    }

    /**
     * Spacing and the disabled item animator belong to the RecyclerView and were set once in init,
     * so swapping adapters here keeps them.
     */
    public fun setTokensAdapter(adapter: RecyclerView.Adapter<ToolTipCheckViewHolder>) {
        binding.tokens.adapter = adapter
    }

    public fun setCarouselAdapter(adapter: RecyclerView.Adapter<PromoBubbleViewHolder>) {
        binding.carousel.adapter = adapter
    }

    public fun setCarouselVisibility(isVisible: Boolean) {
        binding.carousel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    public fun setPromoBannerVisibility(isVisible: Boolean) {
        binding.promoBanner.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Nullable texts are passed through as given. A null imageUrl skips setImage entirely, so
     * imageSize then has no effect. The click listener is installed through
     * setThrottledClickListener.
     */
    public fun setPromoCellContent(
        title: String?,
        subtitle: String?,
        description: String?,
        imageUrl: String?,
        imageSize : Size = Size.LARGE,
        badges: List<TextValue>,
        isNeedBackgroundColor: Boolean,
        l: OnClickListener,
    ) {
        binding.promoCell.apply {
            setTitle(title)
            setSubtitle(subtitle)
            setDescription(description)
            imageUrl?.let { setImage(it, imageSize) }
            setBadges(badges)
            setNeedBackground( isNeedBackgroundColor)
            setThrottledClickListener(l)
        }
    }

    public fun setPromoCellVisibility(isVisible: Boolean) {
        binding.promoCell.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    public fun setScanAvailable(isAvailable:Boolean){
        binding.newCardView.setIsScanAvailable(isAvailable)
    }

    public fun setChangeButtonVisibility(isVisible: Boolean) {
        binding.textViewChange.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The checkbox and its label are shown or hidden together, and the binding is returned so the
     * caller can reach its views directly.
     */
    public fun setSbpTokenVisibility(isVisible: Boolean): PaymentToolsBoxBinding {
        return binding.apply {
            checkboxSbpToken.visibility = if (isVisible) View.VISIBLE else View.GONE
            textViewSbpToken.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    public fun setCardInfoImage(imageUrl: String?) {
        binding.newCardView.setCardInfo(imageUrl)
    }

    public fun setSbpTokenChecked(isChecked: Boolean) {
        binding.checkboxSbpToken.isChecked = isChecked
    }

    public fun setButtonChangeClickListener(l: OnClickListener) {
        binding.textViewChange.setThrottledClickListener(l)
    }

    public fun setTitleVisibility(isVisible: Boolean) {
        binding.textViewTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Invoked by the link movement method that init sets on the commission text; while this is
     * null, link taps do nothing.
     */
    public var onClickCommissionInfo: (() -> Unit)? = null

    /**
     * Receives the new checked state only for changes that pass the press check in init, so
     * programmatic calls such as setSbpTokenChecked are normally filtered out.
     */
    public var onCheckedSbpToken: ((Boolean) -> Unit)? = null

    public fun setNewCardInputVisibility(isVisible: Boolean) {
        binding.apply {
            newCardView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    public fun setCardNumberAndExpiry(cardNumber: String, expireDate: String) {
        binding.newCardView.fillCardData(cardNumber, expireDate)
    }

    public fun setNewCardInputErrorMessage(errorMessage: String?) {
        binding.newCardView.setCardNumberErrorMessage(errorMessage)
    }

    /**
     * Delegates solely to focusFirstInvalidField, the same call showNewCardInput makes after
     * raising the keyboard.
     */
    public fun resetCardInputState() {
        binding.newCardView.focusFirstInvalidField()
    }

    /**
     * Registers all eight callbacks on the card input in one call and returns that view so the
     * caller can keep configuring it.
     */
    public fun setCardInputListeners(
        cardDataInputCompleted: (cardNumber: String, expireMonth: String, expireYear: String, cvcCode: String, token: String?) -> Unit,
        cardNumberInput: (cardNumber: String) -> Unit,
        cardDataInputIncorrect: () -> Unit,
        inputFormChanged: (CardField) -> Unit,
        inputChanged: (CardField, Boolean) -> Unit,
        viewClicked: () -> Unit,
        cvcInfoClicked: () -> Unit,
        scanClicked: () -> Unit,
    ): PaySdkUIKitInputCardView {
        val input = binding.newCardView
        input.apply {
            setOnCardDataInputCompleted(cardDataInputCompleted)
            setOnCardNumberInput(cardNumberInput)
            setOnCardDataInputIncorrect(cardDataInputIncorrect)
            setOnInputFormChanged(inputFormChanged)
            setOnInputChanged(inputChanged)
            setOnViewClicked(viewClicked)
            setOnCVCInfoClicked(cvcInfoClicked)
            setOnScanClicked(scanClicked)
        }
        return input
    }

    public fun scrollCarouselTo(position: Int) {
        binding.carousel.L1(position)
    }

    public fun scrollCarouselToStart() {
        binding.carousel.C1(0)
    }

    /**
     * Only clearCvc is called here, whereas clearCardInput calls clearAllFields.
     */
    public fun clearNewCardInput() {
        binding.newCardView.clearCvc()
    }

    public fun clearCardInput() {
        binding.newCardView.clearAllFields()
    }

    /**
     * cardTitle and amount fill the string resource's format arguments in that order. Every call
     * makes the banner visible, and within this class only hideBannerCardTopUp hides it again.
     */
    public fun setCardTopUpText(cardTitle: String, amount: String) {
        binding.bannerCardTopUp.apply {
            text = context.getString(StringRes.cardTopUpBanner, cardTitle, amount)
            visibility = VISIBLE
        }
    }

    public fun hideBannerCardTopUp() {
        binding.bannerCardTopUp.apply {
            visibility = GONE
        }
    }

    /**
     * The keyboard is requested before focus moves to the first invalid field, and the same input
     * view is returned for chaining.
     */
    public fun showNewCardInput(): PaySdkUIKitInputCardView {
        val input = binding.newCardView
        with(input){
            showKeyboard()
            focusFirstInvalidField()
        }
        return input
    }

    /**
     * The new state is propagated to direct children only, not to deeper descendants. The card
     * input is also switched into its progress state while disabled; for example,
     * setEnabled(false) calls setInProgress(true).
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach {
            it.isEnabled = enabled
        }
        binding.newCardView.setInProgress(!enabled)
    }

    /**
     * Runs after the binding delegate and both callback properties are initialised, so the
     * listeners below can read them safely later.
     */
    init {
        // The item animator is removed and itemSpacing decoration is added once; adding the
        // decoration again elsewhere would stack the spacing.
        binding.carousel.apply {
            itemAnimator = null
            addItemDecoration(SpacingDecoration(payment.ui2.DimenRes.itemSpacing))
        }

        // Link taps are routed to onClickCommissionInfo, which is read at tap time, so the
        // callback may be assigned after construction.
        binding.textViewCommission.movementMethod = LinkClickMovementMethod {
            onClickCommissionInfo?.invoke()
        }

        // Only user interaction with the checkbox or its label is reported, not programmatic changes.
        binding.checkboxSbpToken.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed || binding.textViewSbpToken.isPressed) {
                onCheckedSbpToken?.invoke(isChecked)
            }
        }

        // Tapping the label flips the checkbox; the change listener above reports this only if the
        // label still reads as pressed when the toggle happens.
        binding.textViewSbpToken.setOnClickListener {
            binding.checkboxSbpToken.let { it.isChecked = !it.isChecked }
        }

        // Same setup as the carousel: no item animator and itemSpacing between items.
        binding.tokens.apply {
            itemAnimator = null
            addItemDecoration(
                SpacingDecoration(payment.ui2.DimenRes.itemSpacing)
            )
        }
    }
}
