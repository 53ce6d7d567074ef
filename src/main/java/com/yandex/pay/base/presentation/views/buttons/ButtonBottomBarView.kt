/*
 * A bottom bar with one main button. Clicks go through the replaceable onMainButtonClick callback.
 * updateState applies a button config, then the title, then the callback.
 */
package com.yandex.pay.base.presentation.views.buttons

import accessibility.accessibilityRole
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import buttonstate.MainButtonState
import databinding.ButtonBottomBarBinding

internal class ButtonBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ButtonBottomBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read at click time, so replacing it needs no new listener; null makes clicks do nothing.
     */
    var onMainButtonClick: (() -> Unit)? = null

    init {
        binding.ypayButton.setOnClickListener { onMainButtonClick?.invoke() }
        binding.ypayButton.accessibilityRole = Button::class.java
    }

    /**
     * Backed by the button's state; the setter copies that state with only the title changed.
     */
    var mainButtonTitle: String
        get() = binding.ypayButton.state.title
        set(value) {
            binding.ypayButton.state = binding.ypayButton.state.copy(
                title = value
            )
        }

    fun updateState(state: MainButtonState.Config, title: String, onClick: (() -> Unit)?) {
        // The title is written after the config, so it overrides whatever title applyConfig leaves
        // in the button state.
        binding.ypayButton.applyConfig(state)
        mainButtonTitle = title
        onMainButtonClick = onClick
    }

}
