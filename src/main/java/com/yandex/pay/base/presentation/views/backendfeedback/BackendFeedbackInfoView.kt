/*
 * Shows a status icon above a title and subtitle. The icon is either a looping loading animation
 * or a static success image. Every setState call compares the new state with the one stored from
 * the previous call. It rebuilds the icon only when the state has changed, but always rewrites the
 * texts.
 */
package com.yandex.pay.base.presentation.views.backendfeedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import bank.BankLogo
import databinding.BackendFeedbackInfoBinding
import kw.DrawableResources

internal class BackendFeedbackInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    data class StateDescriptor(val title: String, val subtitle: String)

    sealed interface State {
        data class Success(val bankLogo: BankLogo?) : State
        object Loading : State
    }

    private val binding = BackendFeedbackInfoBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until the setState call in init, so that first call always counts as a change.
     */
    private var lastState: State? = null

    init {
        setState(
            state = State.Loading,
            stateDescriptor = StateDescriptor("", "")
        )
    }

    fun setState(state: State, stateDescriptor: StateDescriptor) {
        // The icon is only replaced when the state differs from the previous one
        val stateChanged = state != lastState
        if (stateChanged) {
            when (state) {
                State.Loading -> {
                    val animatedVectorDrawable = AnimatedVectorDrawableCompat.create(
                        context,
                        DrawableResources.loadingAnimation
                    )
                    binding.icon.setImageDrawable(animatedVectorDrawable)
                    // create may return null; the icon is then cleared and nothing starts.
                    animatedVectorDrawable?.start()
                }

                is State.Success -> {
                    binding.icon.setImageResource(DrawableResources.successIcon)
                }
            }
        }
        with(binding) {
            title.text = stateDescriptor.title
            subtitle.text = stateDescriptor.subtitle
            // The title doubles as the icon's accessibility description.
            icon.contentDescription = stateDescriptor.title
        }
        this.lastState = state
    }
}
