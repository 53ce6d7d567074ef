/*
 * Builds a vertical stack of placeholder slice blocks followed by a title, an optional info icon
 * and an optional subtitle, all taken from a SliceModel. bindSlice adds one full-width spacer and
 * bindSliceRepeated adds a row of equally weighted spacers; both then call bindContent to append
 * the text rows. Text views start disabled and use a colour list keyed on the enabled state, so
 * the setEnabled override is what switches them between the secondary and primary text colours.
 */
package slice

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.ui.extensions.getDimenPixels
import app.ui.extensions.setThrottledClickListener
import design.tokens.ColorToken
import payment.ui2.DimenRes
import payment.ui2.DrawableRes
import payment.ui2.StyleRes
import theme3.ColorThemeManager

class SliceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by bindContent so that setEnabled knows whether the nested title view needs enabling
     * separately.
     */
    private var infoIconShown = false

    /**
     * Holds the title TextView from the info-icon branch; it sits inside a nested row, so the
     * children loop in setEnabled does not reach it.
     */
    private var infoIconView: View? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Appends views after whatever is already in the layout and removes nothing, so each bind call
     * adds another title block.
     */
    private fun bindContent(
        title: String,
        showInfoIcon: Boolean,
        infoIconClickListener: OnClickListener?,
        subtitle: String?,
    ) {
        infoIconShown = showInfoIcon
        if (showInfoIcon) {
            val container = LinearLayout(context).apply {
                orientation = HORIZONTAL
                infoIconView = createTextView(title)
                addView(infoIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                addView(
                    ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageResource(DrawableRes.infoIcon)
                        setThrottledClickListener(infoIconClickListener)
                    }, LayoutParams(
                        getDimenPixels(DimenRes.infoIconSize),
                        getDimenPixels(DimenRes.infoIconSize),
                    ).apply {
                        // Aligns the icon with the bottom of the title row.
                        gravity = Gravity.BOTTOM
                        leftMargin = getDimenPixels(DimenRes.infoIconLeftMargin)
                    },
                )
            }
            addView(
                container,
                defaultLayoutParams.apply {
                    // Each read of defaultLayoutParams returns a new object, so this only changes
                    // this view's params; its left, right and bottom margins are still zero,
                    // leaving only the top margin set.
                    setMargins(
                        leftMargin,
                        getDimenPixels(DimenRes.titleTopMargin),
                        rightMargin,
                        bottomMargin,
                    )
                },
            )
        } else {
            val titleView = createTextView(title)
            addView(
                titleView,
                defaultLayoutParams.apply {
                    setMargins(
                        leftMargin,
                        getDimenPixels(DimenRes.titleTopMargin),
                        rightMargin,
                        bottomMargin,
                    )
                },
            )
        }

        subtitle?.let {
            val subtitleView = TextView(
                context,
                null,
                StyleRes.subtitleText,
                StyleRes.subtitleText,
            ).apply {
                text = subtitle
                // The subtitle stays disabled until setEnabled(true), so it first shows
                // TEXT_SECONDARY.
                isEnabled = false
                setTextColor(colorStateListForText)
            }
            addView(subtitleView, defaultLayoutParams)
        }
    }

    /**
     * Applies the id only when one is given; otherwise the view keeps no id.
     */
    private fun createSpacer(id: Int?): View {
        return View(context).apply {
            setBackgroundResource(DrawableRes.sliceBackground)
            isEnabled = false
            id?.let { this.id = it }
        }
    }

    private fun createTextView(title: String): TextView {
        return TextView(
            context,
            null,
            StyleRes.titleText,
            StyleRes.titleText,
        ).apply {
            text = title
            isEnabled = false
            setTextColor(colorStateListForText)
        }
    }

    private val colorStateListForText: ColorStateList
        get() {
            // Android picks the first matching state set: an enabled view gets TEXT_PRIMARY, and
            // the empty set catches every other case with TEXT_SECONDARY.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(),
            )

            val colors = intArrayOf(
                ColorThemeManager.resolveToken(ColorToken.TEXT_PRIMARY, context),
                ColorThemeManager.resolveToken(ColorToken.TEXT_SECONDARY, context),
            )

            return ColorStateList(states, colors)
        }

    private val defaultLayoutParams: LayoutParams
        get() = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

    public fun bindSlice(sliceModel: SliceModel, assignedId: Int?) {
        // The spacer is added before the text, so it appears above the title.
        val spacer = createSpacer(assignedId)
        addView(
            spacer,
            LayoutParams(LayoutParams.MATCH_PARENT, getDimenPixels(DimenRes.sliceHeight)),
        )

        bindContent(
            title = sliceModel.title,
            showInfoIcon = sliceModel.showInfoIcon,
            infoIconClickListener = sliceModel.infoIconClickListener,
            subtitle = sliceModel.subtitle,
        )
    }

    public fun bindSliceRepeated(
        sliceModel: SliceModel,
        slicesCount: Int?,
        assignedId: Int? = null
    ) {
        // A null count falls back to three; a count of zero or below adds no spacers and leaves an
        // empty row.
        val counter = slicesCount ?: 3

        val container = LinearLayout(context).apply {
            orientation = HORIZONTAL

            // Weight 1 on every spacer splits the row's spare width evenly, and all spacers
            // receive the same assignedId.
            repeat(counter) { index ->
                addView(
                    createSpacer(assignedId),
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        getDimenPixels(DimenRes.sliceHeight),
                        1F,
                    ).apply {
                        // Only the gaps between spacers get spacing: with three spacers, indexes 0
                        // and 1 get a right margin and index 2 does not.
                        if (index != counter - 1)
                            rightMargin = getDimenPixels(DimenRes.sliceSpacing)
                    }
                )
            }
        }

        addView(container, defaultLayoutParams)

        bindContent(
            title = sliceModel.title,
            showInfoIcon = sliceModel.showInfoIcon,
            infoIconClickListener = sliceModel.infoIconClickListener,
            subtitle = sliceModel.subtitle,
        )
    }

    /**
     * Forwards the state to direct children, which covers the top-level spacer, the title or title
     * row, and the subtitle; in the repeated layout the spacers sit inside a row and this loop
     * does not reach them.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach { view ->
            view.isEnabled = enabled
        }
        // The nested title needs this extra call because it is not a direct child, and enabling
        // its row does not cascade to it.
        if (infoIconShown) infoIconView?.isEnabled = enabled
    }
}
