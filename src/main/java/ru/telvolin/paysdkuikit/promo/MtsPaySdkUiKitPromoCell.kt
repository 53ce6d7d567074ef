/*
 * A ConstraintLayout-based promo cell that inflates its own layout and fills it from setters:
 * three text lines, a row of badges, an optional framed background, and a square image loaded by
 * URL. The binding is built eagerly in the layout editor and lazily otherwise, so views exist once
 * any setter or getter touches them. Text setters and the badge setter hide their view or
 * container when given nothing. Background mode is cached in a flag so repeated calls do no work.
 * The image card is resized before Glide loads the URL into it.
 */
package ru.telvolin.paysdkuikit.promo

import databinding.PromoCellBinding

import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.callback.getNoOp

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.bullet.Size
import app.bullet.TextValue
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import app.ui.extensions.getDimension
import app.util.GlideImageLoader

import com.bumptech.glide.RequestManager

import design.tokens.ColorToken

import resources.ColorRes
import resources.DimenRes
import payment.ui2.DrawableRes
import payment.ui2.IntegerRes
import payment.ui2.StyleRes

import ru.telvolin.paysdkuikit.MtsPaySdkUiKitBadge
import ru.telvolin.paysdkuikit.common.getDrawableOrNull
import ru.telvolin.paysdkuikit.common.getTintedDrawable

import theme3.applyTextColor
import theme3.resolveViewColor

class MtsPaySdkUiKitPromoCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The layout editor gets an eagerly inflated binding, the running app a lazy one
    private val binding: PromoCellBinding by run<ViewBindingProperty<ViewGroup, PromoCellBinding>> {
        // Handed to the lazy property as its callback for when the binding is destroyed; the eager
        // branch has no such hook.
        val onBindingDestroyed = getNoOp<PromoCellBinding>()
        if (isInEditMode) {
            EagerViewBindingProperty(PromoCellBinding.inflate(LayoutInflater.from(context), this))
        } else {
            LazyViewBindingProperty(onBindingDestroyed) { _: ViewGroup ->
                PromoCellBinding.inflate(LayoutInflater.from(context), this)
            }
        }
    }

    /**
     * Starts false without applyBackground ever running, so a first setNeedBackground(false)
     * leaves the inflated background, padding and icon tint untouched.
     */
    private var needBackground: Boolean = false

    var title: String?
        get() = binding.title.text?.toString()
        set(value) = binding.title.run {
            text = value
            // Null and "" both hide the view; after a null set, the getter returns "" rather than
            // null, since TextView stores null text as empty.
            isVisible = !value.isNullOrEmpty()
        }

    var subtitle: String?
        get() = binding.subtitle.text?.toString()
        set(value) = binding.subtitle.run {
            text = value
            isVisible = !value.isNullOrEmpty()
        }

    var description: String?
        get() = binding.description.text?.toString()
        set(value) = binding.description.run {
            text = value
            isVisible = !value.isNullOrEmpty()
        }

    fun setBadges(badges: List<TextValue>) = binding.badgesContainer.run {
        // An empty list only hides the container and leaves any earlier badges inside it; a
        // non-empty list replaces every old badge.
        if (badges.isNotEmpty()) {
            removeAllViews()
            // With badges [A, B, C], indices 0 and 1 get badgeSpacing as right margin and C gets
            // 0; a single badge gets 0.
            val hasMultipleBadges = badges.size > 1
            badges.forEachIndexed { index, badgeData ->
                addView(
                    createBadge(badgeData),
                    createBadgeParams(
                        index = index,
                        badgesLastIndex = badges.lastIndex,
                        isAddRightMargin = hasMultipleBadges
                    )
                )
            }
            isGone = false
        } else {
            isGone = true
        }
    }

    private fun createBadgeParams(
        index: Int,
        badgesLastIndex: Int,
        isAddRightMargin: Boolean
    ): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        ).apply {
            // Both conditions are needed only for clarity of intent; the last badge never gets
            // trailing spacing, so the row ends flush.
            rightMargin =
                if (index != badgesLastIndex && isAddRightMargin) getDimenPixels(DimenRes.badgeSpacing)
                else 0
        }
    }

    private fun createBadge(data: TextValue): View {
        val defAttrStyle = StyleRes.badgeTextAppearance
        // The style is passed as the default style attribute and applied again below as a text
        // appearance.
        val badge = MtsPaySdkUiKitBadge(context, null, defAttrStyle)
        badge.text = data.text
        badge.gravity = Gravity.CENTER
        badge.maxLines = badge.context.resources.getInteger(IntegerRes.badgeMaxLines)
        badge.ellipsize = TextUtils.TruncateAt.END
        // Runs before the color branch, so the colors set next override any text color from the
        // appearance.
        badge.setTextAppearance(badge.context, defAttrStyle)
        when (data) {
            is TextValue.Plain -> {
                badge.setBackgroundColor(
                    badge.resolveViewColor(ColorToken.BACKGROUND_SECONDARY)
                )
                badge.applyTextColor(ColorToken.TEXT_PRIMARY)
            }
            is TextValue.Rich -> {
                // Rich badges get their background from the badge itself, a fixed text color and a
                // tinted start icon, instead of the secondary token background used for plain
                // ones.
                badge.refreshBackground()
                badge.setTextColor(badge.getColor(ColorRes.richBadgeText))
                badge.compoundDrawablePadding = badge.getDimenPixels(DimenRes.badgeDrawablePadding)
                badge.setCompoundDrawablesWithIntrinsicBounds(
                    badge.getTintedDrawable(true),
                    null,
                    null,
                    null
                )
            }
        }
        return badge
    }

    fun setNeedBackground(value: Boolean) {
        // Skips reapplying when the mode is unchanged, so repeated calls do not reset padding or
        // tint.
        if (needBackground != value) {
            needBackground = value
            applyBackground(value)
        }
    }

    private fun applyBackground(value: Boolean) {
        if (value) {
            // Background mode adds equal padding on all sides and switches the icon to a tint
            // meant for the filled background.
            background = getDrawableOrNull(DrawableRes.promoCellBackground)
            val padding = getDimenPixels(DimenRes.backgroundPadding)
            setPadding(
                /* left = */ padding,
                /* top = */ padding,
                /* right = */ padding,
                /* bottom = */ padding
            )
            val tint = getColor(ColorRes.iconTintWithBackground)
            binding.icon.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        } else {
            // Without background the cell drops all padding, including any set on it from outside.
            background = null
            setPadding(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ 0,
                /* bottom = */ 0
            )
            val tint = getColor(ColorRes.iconTint)
            binding.icon.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setImage(imageUrl: String, imageSize: Size = Size.LARGE) {

        // Takes the cell explicitly so the load targets this cell's image view from inside the
        // Glide callback.
        fun loadImageWith(imageUrl: String, cell: MtsPaySdkUiKitPromoCell, requestManager: RequestManager) {
            requestManager.load(imageUrl)
                .centerCrop()
                .into(cell.binding.image)
        }

        binding.imageCard.run {
            when (imageSize) {
                Size.SMALL -> {
                    // Reuses the card's existing params object; both sides get the same value, so
                    // the card stays square with a matching corner radius.
                    val layoutParams = layoutParams as ViewGroup.LayoutParams
                    val side = getDimenPixels(DimenRes.imageSizeSmall)
                    layoutParams.height = side
                    layoutParams.width = side
                    this.layoutParams = layoutParams
                    radius = getDimension(DimenRes.imageRadiusSmall)
                }
                Size.LARGE -> {
                    val layoutParams = layoutParams as ViewGroup.LayoutParams
                    val side = getDimenPixels(DimenRes.imageSizeLarge)
                    layoutParams.height = side
                    layoutParams.width = side
                    this.layoutParams = layoutParams
                    radius = getDimension(DimenRes.imageRadiusLarge)
                }
            }
        }

        // The image loads only when the loader invokes successAction with a RequestManager; the
        // card is already resized by then.
        GlideImageLoader.withGlide(
            context = context,
            successAction = { loadImageWith(imageUrl, this, it) }
        )
    }
}
