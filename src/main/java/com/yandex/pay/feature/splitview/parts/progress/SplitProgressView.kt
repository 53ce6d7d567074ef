/*
 * A ConstraintLayout that holds one Flow helper, which lays its members out in a horizontal chain
 * spread inside with a fixed gap, together with a palette mapping each SplitStatus to a resolved
 * color.
 */
package com.yandex.pay.feature.splitview.parts.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import kw.ColorResources
import kw.DimenResources
import split.SplitPalette
import split.SplitStatus
import views.resolveColor

internal class SplitProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val flow: Flow = Flow(context)

    private val horizontalSpacing: Int = context.resources.getDimensionPixelSize(
        DimenResources.horizontalSpacing,
    )
    private val verticalSpacing: Int = context.resources.getDimensionPixelSize(DimenResources.verticalSpacing)
    private var items: List<Any> = emptyList()
    private val palette: SplitPalette = getDefaultPalette()

    init {
        // Keeps an id already set from XML or by the caller; a generated id is assigned only when
        // none exists.
        if (id == NO_ID) {
            id = View.generateViewId()
        }

        flow.id = generateViewId()
        flow.setHorizontalGap(horizontalSpacing)
        flow.setOrientation(Flow.HORIZONTAL)
        // CHAIN_SPREAD_INSIDE pins the first and last members to the edges and spreads the free
        // space between the others, with horizontalGap as the spacing between neighbours.
        flow.setHorizontalStyle(Flow.CHAIN_SPREAD_INSIDE)
        flow.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(flow)
    }

    /**
     * Built once at construction from color resources; COMING and CANCELED both use the neutral
     * color, so those two statuses look the same.
     */
    private fun getDefaultPalette(): SplitPalette {
        return SplitPalette(
            mapOf(
                Pair(SplitStatus.COMING, resolveColor(ColorResources.neutralColor)),
                Pair(SplitStatus.PAID, resolveColor(ColorResources.paidColor)),
                Pair(SplitStatus.EXPECTED, resolveColor(ColorResources.expectedColor)),
                Pair(SplitStatus.CANCELED, resolveColor(ColorResources.neutralColor)),
                Pair(SplitStatus.FAILED, resolveColor(ColorResources.failedColor)),
            ),
        )
    }
}
