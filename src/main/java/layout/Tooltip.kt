/*
 * Shows a styled text bubble with a pointing arrow in a PopupWindow next to an anchor view,
 * configured by a nested builder that reads its defaults from a style. Building the Tooltip
 * creates the content at once. It measures the room on each side of the anchor, picks a sector
 * from an explicit edge or from where the anchor sits on screen, and creates the text view and a
 * tinted arrow image. show() posts the popup to the anchor and waits for the first global layout,
 * when real sizes exist. Only then does it compute the final position, move to another side if an
 * edge was given and the text does not fit, update the window and fade the content in. Dismissal,
 * whether direct or caused by the anchor leaving its window, cancels the fade and pending
 * callbacks and then notifies the dismiss listener.
 */
package layout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

import app.ui.extensions.getDimenPixels
import layout.ScreenUtils.getBoundsInWindow
import layout.ScreenUtils.getNavigationBarHeight
import layout.ScreenUtils.getScreenSize
import layout.ScreenUtils.toDp
import app.ui.extensions.setThrottledClickListener

import androidx.core.content.ContextCompat

import payment.ui2.ColorRes
import payment.ui2.DimenRes
import payment.ui2.IconButtonStyleable
import payment.ui2.StyleRes

/**
 * Хинт и его содержимое.
 */
open class Tooltip private constructor(val builder: Builder) {

    private val anchorView = builder.anchorView
    /**
     * Root FrameLayout holding the text bubble and the arrow; it is created INVISIBLE in
     * createContentView and becomes visible only when the fade-in starts.
     */
    private lateinit var contentView: FrameLayout

    private lateinit var textView: TextView
    private lateinit var arrowView: ImageView
    /**
     * Main-thread handler used only for the delayed fade-in; the dismiss listener clears all its
     * callbacks so a pending fade-in never runs after dismissal.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Space kept between the tooltip and the screen edges; createContentView may halve it once,
     * before any placement is built from it.
     */
    private var offset = builder.context.resources.getDimension(DimenRes.tooltipScreenOffset).toInt()
    private val spacing = builder.context.resources.getDimension(DimenRes.tooltipAnchorSpacing)
    /**
     * One size limit per side of the anchor, filled once by buildPlacements and looked up by
     * gravity in flipArrowSector.
     */
    private val placements: MutableList<GravityConstraint> = mutableListOf()
    private var clickListener = builder.clickListener
    /**
     * Set in chooseSector, possibly replaced in flipArrowSector, and read by computePosition and
     * the arrow drawable lookup, so it must be set before createArrowView runs.
     */
    private lateinit var tooltipSector: Anchor2
    private var dismissListener = builder.dismissListener
    private var animatorSet: AnimatorSet? = null
    /**
     * Its initializer builds the whole content through createContentView, so this property must
     * stay declared after anchorView, offset, spacing and placements: Kotlin initializes
     * properties in textual order, and moving it up would let createContentView read them unset.
     * Clipping starts off and is switched on only when the computed position is applied.
     */
    private val popupWindow = PopupWindow(builder.context).apply {
        isClippingEnabled = false
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        setContentView(createContentView(builder))
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        // Runs on every dismissal, whether from dismiss(), an outside touch or the anchor
        // detaching, and undoes what show() and the layout listener started before telling the
        // caller.
        setOnDismissListener {
            anchorView.removeOnAttachStateChangeListener(attachStateListener)
            animatorSet?.cancel()
            handler.removeCallbacksAndMessages(null)
            dismissListener?.onDismiss()
        }
    }
    /**
     * Positions the popup once, after contentView has been laid out so all views report real
     * sizes; it unregisters itself first, so later layouts, including the one caused by the
     * margins computePosition sets, do not move the popup again.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val point = computePosition()
            popupWindow.apply {
                isClippingEnabled = true
                update(point.x.toInt(), point.y.toInt(), popupWindow.width, popupWindow.height)
            }
            // The content stays invisible for 150 ms after the move, then fades in over 300 ms.
            handler.postDelayed({
                fadeIn()
            }, 150)
        }

        private fun fadeIn() {
            val alphaAnimator =
                ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f).apply { duration = 300L }
            val animatorSet = AnimatorSet().apply {
                play(alphaAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    // contentView was created INVISIBLE, so it appears only when the animation
                    // starts from alpha 0.
                    override fun onAnimationStart(animator: Animator) {
                        contentView.visibility = View.VISIBLE
                    }
                })
            }
            animatorSet.start()
            // Kept so the dismiss listener can cancel a fade still running.
            this@Tooltip.animatorSet = animatorSet
        }
    }
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) = dismiss()
    }

    /**
     * Fixed sizes for the layout math: the gap between bubble and arrow edge, the arrow width, and
     * the extra margin a tooltip above its anchor keeps from the top.
     */
    companion object {
        private val ARROW_GAP = 8.toDp()
        private val ARROW_WIDTH = 36.toDp()
        private val SCREEN_MARGIN = 56.toDp()
    }

    /**
     * Returns the window point for the popup's top-left corner and, as side effects, sets the
     * text's max width and the arrow and text margins and gravity for the current sector.
     * MIDDLE_*_RIGHT puts the bubble left of the anchor with the arrow on its right, and
     * MIDDLE_*_LEFT puts it right of the anchor. The other sectors centre it on the anchor
     * horizontally, below it for TOP_* and above it otherwise. It needs measured sizes, so only
     * the layout listener calls it.
     */
    private fun computePosition(): PointF {
        val point = PointF()
        val anchorBounds = anchorView.getBoundsInWindow()
        val anchorCenter = PointF(anchorBounds.centerX(), anchorBounds.centerY())

        val arrowLp = arrowView.layoutParams as FrameLayout.LayoutParams
        val textViewLp = textView.layoutParams as FrameLayout.LayoutParams
        // Starts as the screen width; later branches reuse it for the width still free to the
        // right of the tooltip.
        var maxWidth = (builder.context.getScreenSize().width)

        // Switching sides happens only for an explicit edge; a sector found from the anchor's
        // position is kept as is.
        if (builder.gravity != Edge.NO) {
            flipArrowSector()
        }
        when (tooltipSector) {
            Anchor2.MIDDLE_TOP_RIGHT,
            Anchor2.MIDDLE_MIDDLE_RIGHT,
            Anchor2.MIDDLE_BOTTOM_RIGHT,
                -> {
                var leftFlag = false
                val left = (anchorBounds.left - textView.width - ARROW_GAP) - spacing

                // Clamping also sets leftFlag so the text is narrowed below. Taking offset 30,
                // spacing 10, ARROW_GAP 20 and anchor left 500: a 300 px text gives left = 170 and
                // stays put, while a 600 px text gives -130, so x becomes 30.
                point.x = if (left <= offset) {
                    leftFlag = true
                    offset.toFloat()
                } else if (textView.width + left >= maxWidth - offset) {
                    leftFlag = true
                    offset.toFloat()
                } else {
                    left
                }

                val top = when (tooltipSector) {
                    // Centres a band as high as the arrow on the anchor, so an arrow at the top of
                    // the content points at it; anchor top 400, anchor height 40 and arrow height
                    // 60 give top = 390.
                    Anchor2.MIDDLE_TOP_RIGHT -> anchorBounds.top - (arrowView.height - anchorView.height) / 2
                    Anchor2.MIDDLE_MIDDLE_RIGHT -> anchorCenter.y - contentView.height / 2f
                    else -> anchorBounds.top + anchorBounds.height() - contentView.height + (arrowView.height - anchorView.height) / 2
                }
                point.y = top
                // Room left between the clamped x and the anchor; in the 600 px case above it is
                // 500 - 30 - 10 - 20 = 440, so the arrow sits at 440 and the text wraps to 440.
                val maxSize = (anchorBounds.left - point.x - spacing).toInt() - ARROW_GAP
                val height = if (leftFlag) maxSize else textView.width
                arrowLp.leftMargin = height
                textView.maxWidth = maxSize
                val gravity = when (tooltipSector) {

                    Anchor2.MIDDLE_TOP_RIGHT -> Gravity.TOP
                    Anchor2.MIDDLE_MIDDLE_RIGHT -> Gravity.CENTER_VERTICAL
                    else -> Gravity.BOTTOM
                }
                arrowLp.gravity = gravity
            }

            Anchor2.MIDDLE_TOP_LEFT,
            Anchor2.MIDDLE_MIDDLE_LEFT,
            Anchor2.MIDDLE_BOTTOM_LEFT,
                -> {
                // The bubble starts just past the anchor's right edge.
                val left = anchorBounds.left + anchorBounds.width().toFloat() + spacing

                point.x = left

                val top = when (tooltipSector) {
                    Anchor2.MIDDLE_TOP_LEFT -> anchorBounds.top - (arrowView.height - anchorView.height) / 2
                    Anchor2.MIDDLE_MIDDLE_LEFT -> anchorCenter.y - contentView.height / 2f
                    else -> anchorBounds.top + anchorBounds.height() - contentView.height + (arrowView.height - anchorView.height) / 2
                }
                point.y = top
                maxWidth =
                    (maxWidth - offset - spacing - left).toInt()
                val maxSize = maxWidth - ARROW_GAP
                // Shifts the text right so the arrow fits at the content's left edge.
                textViewLp.leftMargin = ARROW_GAP
                textView.maxWidth = maxSize
                val gravity = when (tooltipSector) {

                    Anchor2.MIDDLE_TOP_LEFT -> Gravity.TOP
                    Anchor2.MIDDLE_MIDDLE_LEFT -> Gravity.CENTER_VERTICAL
                    else -> Gravity.BOTTOM
                }
                arrowLp.gravity = gravity
            }

            Anchor2.MIDDLE_TOP_CENTER,
            Anchor2.MIDDLE_MIDDLE_CENTER,
            Anchor2.MIDDLE_BOTTOM_CENTER,
            Anchor2.BOTTOM_CENTER,
            Anchor2.BOTTOM_LEFT,
            Anchor2.BOTTOM_RIGHT,
            Anchor2.TOP_LEFT,
            Anchor2.TOP_CENTER,
            Anchor2.TOP_RIGHT,
                -> {
                // Centres contentView on the anchor, then clamps it. On a 1080 px screen with
                // offset 30, a 300 px bubble centred at 1000 would end at 1150, so x becomes 1080
                // - 30 - 300 = 750. If that fell at or below the offset, it would stay at the
                // offset.
                val left = when {
                    ((anchorCenter.x - (contentView.width / 2)) <= offset) -> {
                        offset.toFloat()
                    }

                    (((textView.width + (anchorCenter.x - (contentView.width / 2))) >= maxWidth - offset)) -> (maxWidth - offset - textView.width).toFloat()
                        .takeIf { it > offset } ?: offset.toFloat()

                    else -> anchorCenter.x - (contentView.width / 2)
                }
                point.x = left

                val top = when (tooltipSector) {
                    in listOf(Anchor2.TOP_LEFT, Anchor2.TOP_CENTER, Anchor2.TOP_RIGHT) -> {
                        // Bubble below the anchor: the text moves down so the arrow fits above it.
                        textViewLp.topMargin = ARROW_GAP
                        anchorBounds.bottom + spacing
                    }

                    else -> {
                        // Bubble above the anchor: the arrow sits right under the text, and the
                        // whole content ends ARROW_GAP plus spacing above the anchor.
                        arrowLp.topMargin = textView.height
                        anchorBounds.top - contentView.height - ARROW_GAP - spacing
                    }
                }
                point.y = top
                maxWidth =
                    (maxWidth - offset - left).toInt()
                // Centres an ARROW_WIDTH-wide arrow on the anchor, relative to x. Taking anchor
                // left 200, anchor width 40, x 100 and ARROW_WIDTH 36 gives 200 - 100 + 2 = 102,
                // so the arrow spans 202 to 238 on screen around the anchor centre 220.
                arrowLp.leftMargin = (anchorBounds.left - left - (ARROW_WIDTH - anchorView.width) / 2).toInt()
                textView.maxWidth = maxWidth
            }
        }
        // Setting the params again requests a layout of the arrow with the margins and gravity
        // changed above.
        arrowView.layoutParams = arrowLp
        return point
    }

    /**
     * Adds the room on each side, in the order left, top, right, bottom. Side placements are
     * centred vertically on the anchor, so their height is twice the smaller distance to the top
     * or to the navigation bar. With screen height 2000, anchor centre 300, a 100 px navigation
     * bar and offset 30, that is min(1940, min(3200, 600)) = 600.
     */
    private fun buildPlacements(anchorBounds: RectF, width: Int, height: Int) {
        // left of the anchor
        placements.add(
            GravityConstraint(
                gravity = Gravity.LEFT,
                maxWidth = (anchorBounds.left - offset - ARROW_GAP).toInt(),
                maxHeight = minOf(
                    height - offset * 2,
                    minOf(
                        ((height - anchorBounds.centerY()) - builder.context.getNavigationBarHeight()).toInt() * 2,
                        anchorBounds.centerY().toInt() * 2
                    )
                )
            )
        )

        // top
        placements.add(
            GravityConstraint(
                gravity = Gravity.TOP,
                maxWidth = width - offset * 2,
                maxHeight = (anchorBounds.top - offset - ARROW_GAP - SCREEN_MARGIN).toInt()
            )
        )

        // right of the anchor
        placements.add(
            GravityConstraint(
                gravity = Gravity.RIGHT,
                maxWidth = (width - offset - ARROW_GAP - anchorBounds.right).toInt(),
                maxHeight = minOf(
                    height - offset * 2,
                    minOf(
                        ((height - anchorBounds.centerY()) - builder.context.getNavigationBarHeight()).toInt() * 2,
                        anchorBounds.centerY().toInt() * 2
                    )
                )
            )
        )

        // bottom
        placements.add(
            GravityConstraint(
                gravity = Gravity.BOTTOM,
                maxWidth = width - offset * 2,
                maxHeight = (height - anchorBounds.bottom - ARROW_GAP - offset - builder.context.getNavigationBarHeight()).toInt()
            )
        )
    }

    /**
     * An explicit edge maps to the sector on the opposite side of the bubble: Edge.RIGHT puts the
     * bubble right of the anchor with its arrow on the left. Without an edge, Anchor2 picks a
     * sector from the anchor centre given as fractions of the screen size.
     */
    private fun chooseSector(anchorBounds: RectF, width: Int, height: Int) {
        when (builder.gravity) {
            Edge.RIGHT -> tooltipSector = Anchor2.MIDDLE_MIDDLE_LEFT
            Edge.LEFT -> tooltipSector = Anchor2.MIDDLE_MIDDLE_RIGHT
            Edge.TOP -> tooltipSector = Anchor2.BOTTOM_CENTER
            Edge.BOTTOM -> tooltipSector = Anchor2.TOP_CENTER
            else -> {
                val point = PointF(anchorBounds.centerX(), anchorBounds.centerY())
                tooltipSector =
                    Anchor2.findSector(point.x / width, point.y / height)
            }
        }
    }

    /**
     * Runs during popupWindow's initialization and reads the anchor's window bounds at that
     * moment, so placements and the first sector reflect where the anchor was when build() was
     * called.
     */
    private fun createContentView(builder: Builder): View {
        contentView = FrameLayout(builder.context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.visibility = View.INVISIBLE
        }

        // get bounds
        val anchorBounds = anchorView.getBoundsInWindow()
        val screenSize = builder.context.getScreenSize()
        val width = screenSize.width
        val height = screenSize.height

        val anchorCenterX = anchorBounds.centerX()

        // Halves the margin when half the arrow width around the anchor centre would cross it; on
        // a 1080 px screen with offset 32 and ARROW_WIDTH 36, a centre at 1070 gives 1088 > 1048,
        // so offset becomes 16.
        offset = if (anchorCenterX + ARROW_WIDTH / 2 > width - offset || anchorCenterX - ARROW_WIDTH / 2 < offset) {
            offset / 2
        } else {
            offset
        }

        buildPlacements(anchorBounds, width, height)
        chooseSector(anchorBounds, width, height)

        // The arrow is created after chooseSector because its drawable depends on tooltipSector,
        // and it is added after the text so the FrameLayout draws it on top.
        createTextView()
        createArrowView()
        contentView.addView(textView)
        contentView.addView(arrowView)
        return contentView
    }

    /**
     * Loads the arrow shape for the current sector and tints it with the bubble colour; a missing
     * drawable is passed on as null.
     */
    private fun createArrowView() {
        val drawable = ImageView(builder.context).apply {
            val context = builder.context
            val res = tooltipSector.toMarginRes()
            setImageDrawable(ContextCompat.getDrawable(context, res).apply {
                this?.setTint(builder.backgroundColor)
            })
        }
        arrowView = drawable
    }

    /**
     * Plain text wins over spannedText when both are set, but a spanned text still switches on
     * link handling, and the transparent highlight hides the tap highlight on links. The rounded
     * background uses the same colour as the arrow.
     */
    private fun createTextView() {
        val textView = TextView(builder.context).apply {
            TextViewCompat.setTextAppearance(this, StyleRes.tooltipTextAppearance)
            text = builder.text ?: builder.spannedText
            with(builder) {
                if (spannedText != null) {
                    movementMethod = LinkMovementMethod.getInstance()
                    highlightColor = Color.TRANSPARENT
                }
                setTextColor(textColor)
            }
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0f
            )
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
            ViewCompat.setBackground(this, GradientDrawable().apply {
                setTint(builder.backgroundColor)
                cornerRadius = builder.cornerRadius
            })
            // Arguments are left, top, right, bottom, so left and bottom share one dimension and
            // top and right the other.
            setPadding(getDimenPixels(DimenRes.tooltipPaddingLeftBottom),
                getDimenPixels(DimenRes.tooltipPaddingTopRight), getDimenPixels(DimenRes.tooltipPaddingTopRight), getDimenPixels(DimenRes.tooltipPaddingLeftBottom))
        }
        this.textView = textView
    }

    // Tries the other sides of the anchor until the text fits or no side is left.
    private fun flipArrowSector() {
        // tooltipSector.toGravity() must return one of the four sides listed below, otherwise the
        // first() lookups throw NoSuchElementException.
        var gravity = tooltipSector.toGravity()
        var sectorFlow = placements.first {
            it.gravity == gravity
        }
        // The flag marks the axis: true for the vertical sides, false for the horizontal ones.
        val anotherList = mutableListOf(
            Pair(true, Gravity.TOP),
            Pair(true, Gravity.BOTTOM),
            Pair(false, Gravity.RIGHT),
            Pair(false, Gravity.LEFT)
        )
        val current = anotherList.first { it.second == gravity }
        anotherList.removeAll { it.second == gravity }
        var flipped = false
        while (true) {
            // Compares the measured text size with the current side's room and stops once it fits
            // or every side has been tried; if none fits, the last side tried is kept.
            if ((textView.width <= sectorFlow.maxWidth && textView.height <= sectorFlow.maxHeight) || anotherList.isEmpty()) {
                break
            }
            // Prefers the opposite side on the same axis, then the first side left; starting from
            // TOP, the order is BOTTOM, RIGHT, LEFT.
            val next = anotherList.find {
                it.first == current.first
            } ?: anotherList.first()
            gravity = next.second
            sectorFlow = placements.first {
                it.gravity == gravity
            }
            tooltipSector = when {
                gravity == Gravity.LEFT -> Anchor2.MIDDLE_MIDDLE_RIGHT
                gravity == Gravity.RIGHT -> Anchor2.MIDDLE_MIDDLE_LEFT
                gravity == Gravity.TOP -> Anchor2.BOTTOM_CENTER
                gravity == Gravity.BOTTOM -> Anchor2.TOP_CENTER
                else -> Anchor2.MIDDLE_MIDDLE_CENTER
            }
            anotherList.remove(next)
            flipped = true
        }
        // Only the arrow image needs replacing here; computePosition reads the new tooltipSector
        // for everything else.
        if (flipped) {
            arrowView.setImageDrawable(ContextCompat.getDrawable(builder.context, tooltipSector.toMarginRes()).apply {
                this?.setTint(builder.backgroundColor)
            })
        }
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Calling it again while the popup is showing does nothing. The layout listener is registered
     * before the popup is posted, so the first layout after showing positions it.
     */
    fun show() {
        if (isShowing()) return

        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        anchorView.addOnAttachStateChangeListener(attachStateListener)
        // Posting defers showing until the anchor's queued work has run.
        anchorView.post {
            showPopup()
        }
        contentView.setThrottledClickListener {
            builder.clickListener?.onClick(contentView)
        }
    }

    private fun showPopup() {
        // A hidden anchor cancels the show and logs an error; the popup is never shown in that
        // case.
        if (anchorView.isShown) {
            popupWindow.showAsDropDown(anchorView)
            popupWindow.contentView.announceForAccessibility(builder.text ?: builder.spannedText)
        } else {
            anchorView.removeOnAttachStateChangeListener(attachStateListener)
            Log.e("TOOLTIP_TAG", "Тултип не может быть показан")
        }
    }

    /**
     * The private constructor takes a style resource, and the public one passes 0. Setters return
     * the builder for chaining.
     */
    class Builder private constructor(
        anchorView: View,
        resId: Int
    ) {
        lateinit var anchorView: View
        lateinit var context: Context
        var backgroundColor: Int = 0
            private set
        var text: CharSequence? = null
            private set
        var spannedText: Spannable? = null
            private set
        var textColor: Int = 0
            private set
        var clickListener: View.OnClickListener? = null
            private set
        var gravity: Edge = Edge.NO
            private set
        var dismissListener: PopupWindow.OnDismissListener? = null
            private set

        var cornerRadius: Float = 0f
            private set

        /**
         * Each value not set in the style falls back to a ColorRes or DimenRes default. The text
         * stays null when the style has none, and the gravity comes from Edge.fromOrdinal with a
         * default ordinal of 0. The typed array is recycled right after reading.
         */
        private fun applyStyle(context: Context, anchorView: View, resId: Int) {
            val a = context.obtainStyledAttributes(resId, IconButtonStyleable.attrs)
            this.context = context
            this.anchorView = anchorView
            a.apply {
                backgroundColor = getColor(
                    IconButtonStyleable.backgroundColor,
                    ContextCompat.getColor(context, ColorRes.tooltipBackground)
                )
                cornerRadius = getDimension(IconButtonStyleable.cornerRadius, context.resources.getDimension(DimenRes.tooltipCornerRadius))
                text = getString(IconButtonStyleable.text)
                textColor = getColor(IconButtonStyleable.textColor, ContextCompat.getColor(context, ColorRes.tooltipText))
                gravity = Edge.fromOrdinal(getInteger(IconButtonStyleable.gravity, 0))
            }.recycle()
        }

        constructor(anchorView: View) : this(anchorView, 0)

        /**
         * Must stay below the property declarations: Kotlin runs initializers in textual order, so
         * defaults such as backgroundColor = 0 would otherwise overwrite the styled values.
         */
        init {
            applyStyle(anchorView.context, anchorView, resId)
        }

        fun setGravity(gravity: Edge) = apply { this.gravity = gravity }

        /**
         * Creating the Tooltip builds its content right away, so setters called on this builder
         * afterwards do not change it.
         */
        fun build() = Tooltip(builder = this)

        fun setOnClickListener(listener: View.OnClickListener) = apply { clickListener = listener }

        fun setSpannedText(spanText: Spannable) = apply { this.spannedText = spanText }

        /**
         * Uses the context that applyStyle stored during construction.
         */
        fun setTextResId(@StringRes resId: Int) = setText(context.getString(resId))

        fun setText(text: CharSequence?) = apply { this.text = text }
    }
}
