/*
 * Inflates the split-payment block and routes user actions to handlers the owner sets: switch
 * clicks go to the enabling handler, info taps go to the info handler, and plan changes go
 * straight to the plan selector. Handlers are held in nullable fields, so clicks before setup do
 * nothing.
 */
package com.yandex.pay.feature.splitview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import nw.setDebouncedClickListener
import uy.SplitViewBinding
import vy.PlanId
import vy.SplitViewState

public class SplitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var splitInfoHandler: (() -> Unit)? = null
    private var enablingHandler: ((Boolean) -> Unit)? = null

    private val binding: SplitViewBinding = SplitViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The click inverts the switch's checked value and reports the value read before
        // inverting, so the handler receives the switch's state as it was at click time.
        binding.ypaySplitSwitch.setOnClickListener {
            val isChecked = binding.ypaySplitSwitch.isChecked
            binding.ypaySplitSwitch.isChecked = !isChecked
            enablingHandler?.invoke(isChecked)
        }
        // Info taps pass through the debounced listener with DEBOUNCE_TIME_MS as its window.
        binding.ypaySplitInfo.setDebouncedClickListener(DEBOUNCE_TIME_MS) {
            splitInfoHandler?.invoke()
        }
    }

    public fun bind(state: SplitViewState) {
        binding.ypaySplitSwitch
        // Binding a state always fails here.
        throw NullPointerException()
    }

    public fun setupEnablingHandler(handler: (isEnabled: Boolean) -> Unit) {
        this.enablingHandler = handler
    }

    /**
     * The selector keeps this handler itself, and this view stores nothing for plan changes.
     */
    public fun setupPlanChangingHandler(handler: (PlanId) -> Unit) {
        binding.planSelector.setupPlanChangingHandler(handler)
    }

    public fun setupSplitInfoHandler(handler: () -> Unit) {
        this.splitInfoHandler = handler
    }

    private companion object {

        const val DEBOUNCE_TIME_MS: Long = 800
    }
}
