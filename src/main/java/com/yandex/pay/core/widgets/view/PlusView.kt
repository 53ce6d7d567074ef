/*
 * Shows a points summary that is driven by assigning state: the setter stores the value and
 * applies it at once. Three state types map to layouts, and the fourth hides the view. Points go
 * through a plural resource, so the word form follows the count's quantity category in the current
 * locale.
 */
package com.yandex.pay.core.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import my.PlusViewBinding
import xy.PluralResources
import xy.StringResources

class PlusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0

) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = PlusViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The initializer writes the backing field without calling this setter, so no layout is
     * applied until the first assignment; assigning an equal value applies it again.
     */
    var state: PlusViewState = PlusViewState.initial()
        set(value) {
            field = value

            applyState(value)
        }


    private fun applyState(state: PlusViewState) {
        when (state.type) {
            PlusViewState.PlusViewStateType.PLUS_POINTS -> {
                showPlusPoints(state.points)
            }

            PlusViewState.PlusViewStateType.ALMOST_LIMIT -> {
                showAlmostLimit(state.points)
            }

            PlusViewState.PlusViewStateType.LIMIT_REACHED -> {
                showLimitReached()
            }

            PlusViewState.PlusViewStateType.NO_LIMIT -> hide()
        }
    }

    private fun showAlmostLimit(points: Int) {
        with(binding) {
            root.isVisible = true

            // The text is the plural string plus a trailing period: for 5 points, it is the
            // quantity string picked for 5 followed by ".".
            pointsText.text = "%s.".format(
                resources.getQuantityString(PluralResources.POINTS, points, points)
            )

            pointsIcon.isVisible = true

            limitHint.isVisible = true
        }
    }

    private fun showLimitReached() {
        with(binding) {
            root.isVisible = true

            pointsText.text = context.getString(StringResources.ypay_plus_limit_reached)

            pointsIcon.isVisible = false

            limitHint.isVisible = false
        }
    }

    /**
     * Hides the inflated child, not this ConstraintLayout itself.
     */
    private fun hide() {
        binding.root.isVisible = false
    }

    private fun showPlusPoints(points: Int) {
        with(binding) {
            root.isVisible = true

            pointsText.text = resources.getQuantityString(PluralResources.POINTS, points, points)

            pointsIcon.isVisible = true

            limitHint.isVisible = false
        }
    }
}
