/*
 * Extension helpers for UI kit views. They load drawables by resource id through DrawableHelper,
 * can tint or inset them, and attach them as compound drawables to TextViews. They also restyle
 * link spans, build URLs from string resources, and set container padding from dimension
 * resources. Every resource-id drawable helper goes through getDrawableOrNull, so each one passes
 * on whatever DrawableHelper returns, null included.
 */
package ru.telvolin.paysdkuikit.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.extensions.getColor
import app.ui.extensions.getDimenPixels
import drawables.DrawableHelper
import res.ColorRes
import res.DimenRes
import payment.ui2.DrawableRes
import payment.ui2.StringRes

internal fun View.getTintedDrawable(isGreyscaleZero: Boolean): Drawable? {
    // mutate() gives this drawable its own state, so the setTint below does not recolor other
    // users of the same resource. A null drawable makes the whole result null.
    val drawable = getDrawableOrNull(DrawableRes.tintableIcon)?.mutate() ?: return null

    // Without the flag the drawable keeps the colors of its resource.
    if (isGreyscaleZero) {
        drawable.setTint(getColor(ColorRes.iconGreyscale))
    }
    return drawable
}

/**
 * Wraps the loaded drawable in an InsetDrawable that adds the given pixel insets on each side, all
 * defaulting to 0.
 */
internal fun View.createInsetDrawable(
    drawableResId: Int,
    insetLeft: Int = 0,
    insetTop: Int = 0,
    insetRight: Int = 0,
    insetBottom: Int = 0
): InsetDrawable = InsetDrawable(
    getDrawableOrNull(drawableResId),
    insetLeft,
    insetTop,
    insetRight,
    insetBottom
)

/**
 * Resolves the id with this view's context.
 */
internal fun View.getDrawableOrNull(drawableRes: Int): Drawable? = DrawableHelper.getDrawable(context, drawableRes)

/**
 * Deletes all underlines in the link text
 */
internal fun TextView.removeLinkUnderlines() {
    val spannable = SpannableString(text)
    // Each URLSpan in the whole text gets an anonymous URLSpan with the same URL and range, which
    // changes only how the link is drawn.
    for (u in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        spannable.setSpan(object : URLSpan(u.url) {
            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link color and underline first, so clearing the
                // underline afterwards keeps the color.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0)
    }
    // The spans were placed on a copy, so the copy must be assigned back for them to show.
    text = spannable
}

internal fun TextView.removeCompoundDrawables() {
    // Zero ids mean no drawable on any of the four sides.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

/**
 * The other three sides are set to null, so any existing top, right or bottom drawable is removed.
 */
internal fun TextView.setLeftDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

internal fun TextView.setLeftDrawableRes(resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(getDrawableOrNull(resId), null, null, null)
}

/**
 * Same as setLeftDrawableRes but on the right side; the left, top and bottom drawables are
 * cleared.
 */
internal fun TextView.setRightDrawableRes(resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableOrNull(resId), null)
}

/**
 * Concatenates url, urlParams and urlExtraParams in that order, with no separator inserted between
 * the parts.
 */
internal fun Context.appendUrlSuffix(url: String): String {
    return buildString {
        append(url)
        append(getString(StringRes.urlParams))
        append(getString(StringRes.urlExtraParams))
    }
}

internal fun TextView.setLinkColor(colorResId: Int) {
    setLinkTextColor(getColor(colorResId))
}

internal fun ViewGroup.applyContainerPadding(
    paddingTopResId: Int = DimenRes.containerVerticalPadding,
    paddingBottomResId: Int = DimenRes.containerVerticalPadding
) {
    // Elevation is reset to 0 here. Horizontal padding always comes from
    // containerHorizontalPadding, and only top and bottom are configurable.
    elevation = 0f
    setPadding(
        getDimenPixels(DimenRes.containerHorizontalPadding),
        getDimenPixels(paddingTopResId),
        getDimenPixels(DimenRes.containerHorizontalPadding),
        getDimenPixels(paddingBottomResId)
    )
}

/**
 * The container padding of applyContainerPadding; a side given a dimension id of its own takes
 * that one instead.
 */
internal fun ViewGroup.applyDefaultContainerPadding(
    left: Int = DimenRes.containerHorizontalPadding,
    top: Int = DimenRes.containerVerticalPadding,
    right: Int = DimenRes.containerHorizontalPadding,
    bottom: Int = DimenRes.containerVerticalPadding
) {
    // Unlike applyContainerPadding, this leaves elevation unchanged.
    setPadding(getDimenPixels(left), getDimenPixels(top), getDimenPixels(right), getDimenPixels(bottom))
}

/** An icon with the gap to keep between it and the text. */
internal class DrawableMapper(val drawable: Drawable?, val drawablePadding: Int)

/**
 * The drawable is loaded once when the mapper is created. drawablePadding is a pixel value later
 * handed to compoundDrawablePadding.
 */
internal fun drawableMapper(context: View, iconRes: Int, drawablePadding: Int): DrawableMapper =
    DrawableMapper(context.getDrawableOrNull(iconRes), drawablePadding)

internal fun TextView.setLeftDrawable(mapper: DrawableMapper) {
    /**
     * The gap is set, then the icon goes on the left and the other three sides are cleared.
     */
    compoundDrawablePadding = mapper.drawablePadding
    setCompoundDrawablesWithIntrinsicBounds(mapper.drawable, null, null, null)
}
