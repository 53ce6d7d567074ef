/*
 * A constraint layout that inflates its result layout into itself on creation and keeps only the
 * binding, with no further behaviour.
 */
package com.yandex.pay.feature.splitview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import uy.SplitResultBinding

internal class SplitResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly under this layout.
     */
    private val binding = SplitResultBinding.inflate(LayoutInflater.from(context), this)
}
