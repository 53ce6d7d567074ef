/*
 * Renders a CityView as a checkable label row for the shared list adapter. createViewHolder
 * inflates the row, and bindView fills it from the model. Unblocked cities get a checkmark
 * drawable, black text and a click listener that reports the row's adapter position to the model's
 * onChecked callback. Blocked cities get no checkmark, grey text and a cleared listener. Holders
 * are recycled, so both branches set every property; a row reused from the other state keeps none
 * of its old look or its old click handler.
 */
package ru.altavan.app.ui.main.daily.choose_city.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.ViewRenderer

class CityRenderer : ViewRenderer<CityView, SimpleVH>() {

    override fun createViewHolder(parent: ViewGroup): SimpleVH {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_label_with_check, parent, false)
        return SimpleVH(itemView)
    }

    override fun bindView(model: CityView, holder: SimpleVH, position: Int) {

        holder.itemView.apply {
            if (!model.isBlocked) {
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).checkMarkDrawable =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.background_checkmark
                    )
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).text =
                    model.text
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).isChecked =
                    model.isChecked
                findViewById<ConstraintLayout>(R.id.itemLabelWithCheckContainer)
                    .setOnClickListener {
                        // Reads adapterPosition at click time rather than the bound position, so
                        // the index follows later moves; a null onChecked makes the click do
                        // nothing.
                        model.onChecked?.invoke(holder.adapterPosition)
                    }
            } else {
                // With the drawable cleared, no check mark shows even when isChecked is true.
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).checkMarkDrawable =
                    null
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).setTextColor(
                    ContextCompat.getColor(context, R.color.grey40)
                )
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).text =
                    model.text
                findViewById<AppCompatCheckedTextView>(R.id.itemLabelWithCheckField).isChecked =
                    model.isChecked
                findViewById<ConstraintLayout>(R.id.itemLabelWithCheckContainer)
                    .setOnClickListener(null)
            }
        }
    }
}
