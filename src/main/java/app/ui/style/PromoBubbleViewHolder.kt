/*
 * Binds one payment-option bubble in a RecyclerView list: a title and optional subtitle, an image
 * area, an optional promo badge and a shimmer overlay. The adapter calls bind() for each position,
 * and bind() runs the title, image, badge and shimmer steps in turn against a single view binding.
 * Bind steps reset visibility and drawables on views left over from an earlier item so a recycled
 * holder shows no stale content. A badge that turns visible scales in from its bottom-right corner
 * after it has been laid out. Taps report the holder's layout position to the click callback.
 */
package app.ui.style

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic
import app.animation.ViewAnimator
import app.animation.SpringInterpolator
import app.bullet.TextValue
import databinding.ItemPromoBubbleBinding
import design.tokens.ColorValue
import drawable.buildBaseBackground
import app.ui.extensions.getColor
import app.ui.extensions.getDimension
import app.ui.extensions.setThrottledClickListener
import imageloading.withGlide
import res.ColorRes
import res.DimenRes
import payment.ui2.DrawableRes
import ru.telvolin.paysdkuikit.common.appendUrlSuffix
import ru.telvolin.paysdkuikit.common.getDrawableOrNull
import ru.telvolin.paysdkuikit.common.getTintedDrawable
import ru.telvolin.paysdkuikit.common.removeCompoundDrawables

class PromoBubbleViewHolder(
    private val binding: ItemPromoBubbleBinding,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built once per holder and reused for every badge reveal. The badge stays INVISIBLE until
     * onStartAction makes it VISIBLE, so it holds its layout space without showing before the
     * scale from 0 to 1 begins.
     */
    private val badgeAnimator: ViewAnimator =
        ViewAnimator.create(binding.mtsPaySdkUiKitBubbleBadgePromo) {
            duration = 500
            startDelay = 100
            onStartAction = { v -> v.visibility = View.VISIBLE }
            interpolator = SpringInterpolator(1f, 300f, 20f)
            scale(0f, 1f)
        }

    companion object Factory {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches item views itself.
         */
        @JvmStatic
        fun create(parent: ViewGroup, onItemClick: (Int) -> Unit): PromoBubbleViewHolder =
            PromoBubbleViewHolder(
                binding = ItemPromoBubbleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onItemClick = onItemClick,
            )
    }

    init {
        binding.root.setThrottledClickListener {
            // Reads layoutPosition when the tap happens, so the callback gets the holder's current
            // position rather than the one it was first bound at.
            onItemClick(layoutPosition)
        }
    }

    private fun bindTitle(title: String?, titleResId: Int, subtitle: String?) {
        // A non-null title is used as given; only a null title falls back to the string resource,
        // so titleResId must be valid whenever title can be null.
        binding.mtsPaySdkUiKitBubbleTitle.text = title ?: binding.root.context.getString(titleResId)
        with(binding.mtsPaySdkUiKitBubbleSubtitle) {
            text = subtitle
            isVisible = subtitle.isNullOrEmpty().not()
        }
    }

    /**
     * CARD_SKIN and SBER_PAY get their own layouts; every other option goes to the shared
     * base-image layout.
     */
    private fun bindImage(
        imageType: PaymentOption,
        imageUrl: String?,
        baseBottomRightImageResId: Int?,
        cardTypeResId: Int?,
        cardTypeColor: CardTheme,
        isImageBordered: Boolean
    ): Unit = when (imageType) {
        PaymentOption.CARD_SKIN -> {
            bindCardImage(imageUrl, cardTypeResId, cardTypeColor)
        }
        PaymentOption.SBER_PAY -> {
            bindSberPayImage()
        }
        else -> {
            bindBaseImage(imageType, imageUrl, baseBottomRightImageResId, isImageBordered)
        }
    }

    private fun bindBaseImage(
        imageType: PaymentOption,
        imageUrl: String?,
        baseBottomRightImageResId: Int?,
        isImageBordered: Boolean,
    ) {
        when (imageType) {
            PaymentOption.BASE_IMAGE -> {
                if (imageUrl != null) {
                    // Clears any background left by an earlier SBP or NEW_CARD binding before the
                    // remote image loads.
                    binding.mtsPaySdkUiKitBubbleImageBase.setBackgroundDrawable(null)
                    binding.root.context.withGlide { requestManager ->
                        requestManager
                            .load(appendUrlSuffix(binding.root.context, imageUrl))
                            .j(DrawableRes.baseImageStub)
                            .d()
                            .into(binding.mtsPaySdkUiKitBubbleImageBase)
                    }
                }
            }
            PaymentOption.SBP -> {
                with(binding.mtsPaySdkUiKitBubbleImageBase) {
                    setBackgroundResource(DrawableRes.sbpBackground)
                    setImageResource(DrawableRes.sbp)
                }
            }
            PaymentOption.NEW_CARD -> {
                with(binding.mtsPaySdkUiKitBubbleImageBase) {
                    // NEW_CARD builds a rounded solid-colour background in code instead of using a
                    // drawable resource.
                    background = buildBaseBackground {
                        radius = getDimension(DimenRes.newCardCornerRadius)
                        colorData = ColorValue.SolidColor(getColor(ColorRes.newCardBackground))
                    }
                    setImageResource(DrawableRes.newCard)
                }
            }
            PaymentOption.SBER_PAY -> {
                binding.mtsPaySdkUiKitBubbleImageBase.setImageResource(DrawableRes.sberPay)
            }
            PaymentOption.CARD_SKIN -> Unit
        }
        if (baseBottomRightImageResId != null) {
            binding.mtsPaySdkUiKitBubbleImageBaseBottomRight.setImageResource(baseBottomRightImageResId)
        }
        // Set on every call, with null when there is no border, so a border from a previous item
        // is removed.
        binding.mtsPaySdkUiKitBubbleImageBase.foreground =
            if (isImageBordered) binding.root.getDrawableOrNull(DrawableRes.imageBorder) else null
        // Each image path sets the visibility of all four image views, which keeps views from
        // another layout hidden after recycling.
        binding.mtsPaySdkUiKitBubbleImageCard.isVisible = false
        binding.mtsPaySdkUiKitBubbleImageCardType.isVisible = false
        binding.mtsPaySdkUiKitBubbleImageBase.isVisible = true
        binding.mtsPaySdkUiKitBubbleImageBaseBottomRight.isVisible = baseBottomRightImageResId != null
    }

    private fun bindCardImage(
        imageUrl: String?,
        cardTypeResId: Int?,
        cardTypeColor: CardTheme
    ) {
        if (imageUrl != null) {
            binding.root.context.withGlide { requestManager ->
                requestManager
                    .load(appendUrlSuffix(binding.root.context, imageUrl))
                    .into(binding.mtsPaySdkUiKitBubbleImageCard)
            }
        }
        if (cardTypeResId != null) {
            with(binding.mtsPaySdkUiKitBubbleImageCardType) {
                // ORIGINAL clears the tint, so a recycled view does not keep an earlier white
                // tint. Tint and icon change only when cardTypeResId is non-null; otherwise the
                // type view is just hidden.
                imageTintList = when (cardTypeColor) {
                    CardTheme.ORIGINAL -> null
                    CardTheme.WHITE -> context.getColorStateList(ColorRes.cardTypeWhiteTint)
                }
                setImageResource(cardTypeResId)
            }
        }
        binding.mtsPaySdkUiKitBubbleImageCard.isVisible = true
        binding.mtsPaySdkUiKitBubbleImageCardType.isVisible = (cardTypeResId != null)
        binding.mtsPaySdkUiKitBubbleImageBase.isVisible = false
        binding.mtsPaySdkUiKitBubbleImageBaseBottomRight.isVisible = false
    }

    private fun bindSberPayImage() {
        with(binding.mtsPaySdkUiKitBubbleImageCard) {
            setImageResource(DrawableRes.sberPay)
            isVisible = true
        }
        binding.mtsPaySdkUiKitBubbleImageCardType.isVisible = false
        binding.mtsPaySdkUiKitBubbleImageBase.isVisible = false
        binding.mtsPaySdkUiKitBubbleImageBaseBottomRight.isVisible = false
    }

    /**
     * The badge style follows the TextValue subtype, and the reveal animation runs only when the
     * badge goes from hidden to shown with text.
     */
    private fun bindBadge(badge: TextValue?) = with(binding.mtsPaySdkUiKitBubbleBadgePromo) {
        when (badge) {
            is TextValue.Plain -> {
                setBackgroundColorRes(ColorRes.badgePlainBackground)
                removeCompoundDrawables()
            }
            is TextValue.Rich -> {
                refreshBackground()
                setCompoundDrawablesWithIntrinsicBounds(
                    getTintedDrawable(tintColor = true),
                    null, null, null
                )
            }
            null -> Unit
        }
        val badgeText = badge?.text
        if (badgeText != null) {
            text = badgeText
            // An already visible badge just gets its new text, so rebinding the same item does not
            // replay the animation. After a null badge sets it GONE, the next badge with text
            // animates again.
            if (!isVisible) {
                // INVISIBLE rather than GONE lets the badge be measured, so width and height are
                // known when the pivot is set.
                isInvisible = true
                startBadgeAnimation()
            }
        } else {
            isGone = true
        }
    }

    /**
     * Called on every bind, so a recycled holder stops a shimmer started for a different item.
     */
    private fun setShimmerAnimation(isStartShimmerAnimation: Boolean) {
        with(binding.mtsPaySdkUiKitBubbleShimmer) {
            if (isStartShimmerAnimation) {
                startShimmerAnimation()
            } else {
                stopShimmerAnimation()
            }
        }
    }

    private fun startBadgeAnimation() = with(binding.mtsPaySdkUiKitBubbleBadgePromo) {
        // Scale the badge from its bottom-right corner, once its size is known
        fun start() {
            // A pivot at (width, height) is the bottom-right corner. For example, a 40×20 px badge
            // scales around (40, 20).
            pivotX = width.toFloat()
            pivotY = height.toFloat()
            badgeAnimator.start()
        }
        // Starts at once only if the badge has a current layout. Otherwise it waits for the next
        // layout pass, because width and height would still be stale or zero.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            start()
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before start() so the listener runs only once and later layout
                    // changes do not restart the animation.
                    view.removeOnLayoutChangeListener(this)
                    start()
                }
            })
        }
    }

    fun bind(
        title: String?,
        titleResId: Int,
        subtitle: String?,
        imageType: PaymentOption,
        imageUrl: String?,
        baseBottomRightImageResId: Int?,
        cardTypeResId: Int?,
        cardTypeColor: CardTheme,
        isImageBordered: Boolean,
        badge: TextValue?,
        isSelected: Boolean,
        isStartShimmerAnimation: Boolean
    ) {
        // Sets the selected state on the root view; how that state looks depends on the item
        // layout.
        binding.root.isSelected = isSelected
        bindTitle(title, titleResId, subtitle)
        bindImage(
            imageType = imageType,
            imageUrl = imageUrl,
            baseBottomRightImageResId = baseBottomRightImageResId,
            cardTypeResId = cardTypeResId,
            cardTypeColor = cardTypeColor,
            isImageBordered = isImageBordered,
        )
        // The badge is bound after the image, and shimmer is handled last, on every call.
        bindBadge(badge = badge)
        setShimmerAnimation(isStartShimmerAnimation = isStartShimmerAnimation)
    }
}
