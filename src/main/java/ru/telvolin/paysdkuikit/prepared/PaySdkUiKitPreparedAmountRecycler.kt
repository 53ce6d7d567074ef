/*
 * Shows a horizontal list of preset amounts, with hint views at both edges that appear while the
 * list is scrolled and fade out otherwise. Taps on an item reach the caller through onItemClick,
 * with the amount as a string and its position. The scroll listener passed to the RecyclerView
 * calls back into the two hint methods, and each hint has a 2-second fade-out animator. Both
 * animators are cancelled when the view stops being visible.
 */
package ru.telvolin.paysdkuikit.prepared

import app.ui.amount.AmountAdapter
import app.ui.amount.HorizontalScrollListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.animation.ViewAnimator
import ui.list.SpacingItemDecoration
import payment.ui2.IdRes
import payment.ui2.LayoutRes

internal class PaySdkUiKitPreparedAmountRecycler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val amountList: RecyclerView
    private val startHint: View
    private val endHint: View

    /**
     * Read on every tap, so assigning it later still takes effect; while it is null, taps are
     * ignored.
     */
    var onItemClick: ((amount: String, position: Int) -> Unit)? = null
    private val adapter = AmountAdapter { amount, position ->
        onItemClick?.invoke(amount.toString(), position)
    }

    /**
     * Must run before the animator properties below, because they read startHint and endHint,
     * which are assigned only here.
     */
    init {
        inflate(context, LayoutRes.paysdkuikit_item_prepared_list, this)
        amountList = findViewById(IdRes.recyclerView)
        startHint = findViewById(IdRes.startScrollHint)
        endHint = findViewById(IdRes.endScrollHint)
        setupRecycler()
    }

    private val endHintAnimator = ViewAnimator.animate(endHint) {
        setDuration(2000)
        fadeOut()
    }

    private val startHintAnimator = ViewAnimator.animate(startHint) {
        setDuration(2000)
        fadeOut()
    }

    private fun setupRecycler() {
        amountList.apply {
            addItemDecoration(SpacingItemDecoration())
            // The listener takes the end-hint callback first and the start-hint callback second.
            addOnScrollListener(HorizontalScrollListener(::updateEndHint, ::updateStartHint))
            setAdapter(this@PaySdkUiKitPreparedAmountRecycler.adapter)
        }
    }

    /**
     * When true, any running fade is stopped and the hint is shown at full opacity. When false,
     * the 2-second fade-out starts.
     */
    private fun updateStartHint(isScrolled: Boolean) {
        if (isScrolled) {
            startHintAnimator.cancel()
            startHint.alpha = 1f
            startHint.visibility = VISIBLE
        } else {
            startHintAnimator.start()
        }
    }

    private fun updateEndHint(isScrolled: Boolean) {
        if (isScrolled) {
            endHintAnimator.cancel()
            endHint.alpha = 1f
            endHint.visibility = VISIBLE
        } else {
            endHintAnimator.start()
        }
    }

    /**
     * The amount is added to the adapter's current list rather than replacing it.
     */
    fun setAmount(amount: Int) {
        adapter.addAmount(amount)
    }

    fun setPreparedAmounts(preparedAmounts: ArrayList<Int>) {
        adapter.setAmounts(preparedAmounts)
    }

    /**
     * Stops both fades while the view is hidden so no animation runs off screen.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            endHintAnimator.cancel()
            startHintAnimator.cancel()
        }
    }

    companion object Companion
}
