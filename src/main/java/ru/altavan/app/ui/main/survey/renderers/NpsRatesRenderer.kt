/*
 * Hosts a horizontal snapping list of rating circles drawn by NpsRateRenderer inside one row. A
 * single adapter is created with this renderer and attached to every view holder it creates, so
 * all such rows show the data from the latest bind. Each bind pushes the model's ratings into that
 * adapter, then scrolls to the selected rating or, if none is selected, to the last one, and
 * updates the indicator and hint text.
 */
package ru.altavan.app.ui.main.survey.renderers

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import kotlinx.android.synthetic.main.item_nps_estimate.view.*
import org.jetbrains.anko.dip
import ru.altavan.app.R
import ru.altavan.app.ui.base.list.SimpleVH
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.base.list.ViewRenderer
import ru.altavan.app.ui.main.survey.model.NpsEstimateModel
import ru.altavan.app.utils.visible

class NpsRatesRenderer : ViewRenderer<NpsEstimateModel, SimpleVH>() {

	private val adapter: SingleRecyclerViewAdapter
	/**
	 * Set to false by the first bind that finds a selection, which keeps the hint hidden on that
	 * bind; from then on the hint is shown. It belongs to the renderer, not to a row, and is never
	 * set back.
	 */
	private var defaultRatingShown = true

	init {
		adapter = SingleRecyclerViewAdapter()
		adapter.registerRenderer(NpsRateRenderer())
	}

	override fun createViewHolder(parent: ViewGroup): SimpleVH {
		val vh = SimpleVH(
				LayoutInflater.from(parent.context).inflate(R.layout.item_nps_estimate, parent, false)
		)
		with(vh.itemView) {
			itemNpsEstimateList.adapter = adapter
			PagerSnapHelper().attachToRecyclerView(itemNpsEstimateList)
			// Side padding lets the first and last ratings snap to the screen center
			val pad = parent.context.getDisplayWidth() / 2 - parent.context.dip(27)
			itemNpsEstimateList.setPaddingRelative(pad, 0, pad, 0)

			// The header text depends on BRAND; any value other than the two listed leaves it
			// empty.
			itemNpsEstimateHeader.text = when(BRAND) {
				"urent" -> context.getString(R.string.ride_summary_recommend)
				"jet" -> context.getString(R.string.ride_summary_recommend_jet)
				else -> ""
			}
		}
		return vh
	}

	override fun bindView(model: NpsEstimateModel, holder: SimpleVH, position: Int) = with(holder.itemView) {

		// The index of the first selected rating, or -1 when none is selected.
		val chosenPosition = model.data.indexOfFirst { it.selected }
		adapter.notifyData(model.data)
		if (chosenPosition != -1) {
			// pos is the one-based place of the selection; pos 9 or more (chosenPosition 8 and up)
			// shows ride_summary_what_improve, and pos 8 or less shows
			// ride_what_influenced_decision.
			val pos = chosenPosition + 1
			itemNpsEstimateIndicator.background.setTint(ContextCompat.getColor(context, R.color.purple))
			itemNpsHint.visible(!defaultRatingShown)
			if (defaultRatingShown) defaultRatingShown = false
			itemNpsHint.text = if (pos >= GOOD_RATING_FLOOR) context.getString(R.string.ride_summary_what_improve)
				else context.getString(R.string.ride_what_influenced_decision)
			itemNpsEstimateList.smoothScrollToPosition(chosenPosition)
		} else {
			itemNpsEstimateList.smoothScrollToPosition(model.data.size - 1)
		}
	}

	/**
	 * Returns the default display's width in pixels as reported by Display.getSize.
	 */
	private fun Context.getDisplayWidth(): Int {
		val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		val display = windowManager.defaultDisplay
		val displayMetrics = Point()
		display.getSize(displayMetrics)
		return displayMetrics.x
	}

	companion object {
		private const val GOOD_RATING_FLOOR = 9
		private const val BRAND = "urent"
	}
}
