/*
 * A full-width "add new card" row: a ConstraintLayout with the card-row height and horizontal
 * content padding as margins holds the inflated item, which carries the click listener, the button
 * accessibility role and the press foreground.
 */
package com.yandex.pay.base.presentation.views.card

import accessibility.accessibilityRole
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.AddNewCardItemBinding
import extensions.drawable
import res.R

public class AddNewCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Created and added before binding is initialized, since property initializers run in order
     * and the binding inflates into it.
     */
    private val contentLayout: ConstraintLayout = ConstraintLayout(context).also { layout ->
        val containerParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pay_ui_bank_card_data_default_height)
        )
        val marginHorizontal =
            resources.getDimensionPixelSize(R.dimen.pay_ui_activity_content_padding_horizontal)
        containerParams.setMargins(marginHorizontal, 0, marginHorizontal, 0)
        layout.layoutParams = containerParams
        addView(layout)
    }

    private val binding = AddNewCardItemBinding.inflate(
        LayoutInflater.from(context),
        contentLayout,
    ).apply {
        root.accessibilityRole = Button::class.java
        root.foreground = root.drawable(R.drawable.pay_ui_cards_list_settings_foreground)
    }

    /**
     * Clicks go to the inflated root rather than the frame, so the foreground and role sit on the
     * clickable view.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        binding.root.setOnClickListener(onClickListener)
    }
}
