package ru.altavan.app.ui.main.ride.activation.cards

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the activation hint cards shown in [CardsViewPager] while a rent starts: one page per
 * [CardModel], showing its text.
 */
class CardsAdapter(private val context: Context) : PagerAdapter() {

    private var cards: List<CardModel> = emptyList()

    fun setData(cards: List<CardModel>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    override fun getCount(): Int = cards.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        TextView(context).apply {
            text = cards[position].text
            gravity = Gravity.CENTER
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
