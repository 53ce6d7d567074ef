/*
 * Builds each item of an animated list of split plan states as a SplitPlansLayout and routes every
 * item's plan-change callback to the one handler set through setupPlanChangingHandler.
 */
package com.yandex.pay.feature.splitview.parts.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.yandex.pay.feature.splitview.anim.AnimatedConstraintLayout
import com.yandex.pay.feature.splitview.anim.AnimatedListLayout
import plans.SplitPlansLayout
import plans.SplitPlansState
import split.PlanId

internal class SplitPlansAnimatedList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    ) : AnimatedListLayout<SplitPlansState>(context, attrs, defStyleAttr) {

    /**
     * Read when a callback fires, not when an item is built, so a handler set or cleared later
     * also applies to items that already exist; while it is null, plan changes are dropped.
     */
    private var changePlanHandler: ((PlanId) -> Unit)? = null

    override fun createItemLayout(state: SplitPlansState): AnimatedConstraintLayout<SplitPlansState> = SplitPlansLayout(
        context = context,
        onPlanChange = { planId ->
            changePlanHandler?.invoke(planId)
        },
    ).apply {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    fun setupPlanChangingHandler(
        handler: ((PlanId) -> Unit)?,
    ) {
        changePlanHandler = handler
    }

}
