/*
 * Shows the news list, diffing submitted lists by link. Each bind fills three text views from one
 * News and sets a click that passes that item's link to onClick.
 */
package ru.altavan.app.ui.main.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R
import ru.altavan.app.data.api.model.News
import ru.altavan.app.utils.DateFormatterUtil

/**
 * The news feed's items (date, title, text); a tap hands the item's link to [onClick].
 */
class NewsAdapter(private val onClick: (String) -> Unit) : ListAdapter<News, NewsAdapter.NewsViewHolder>(NewsDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_news, parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val news = getItem(position)
        // The views are looked up on every bind because the holder caches none of them.
        holder.itemView.findViewById<TextView>(R.id.tvDate).text = DateFormatterUtil.dateToString(news.pubDate)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = news.title
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = news.content
        // The listener is replaced on each bind, so a recycled view reports its current item's
        // link.
        holder.itemView.setOnClickListener { onClick(news.link) }
    }

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private object NewsDiff : DiffUtil.ItemCallback<News>() {
        /**
         * Two items with the same link count as one row.
         */
        override fun areItemsTheSame(oldItem: News, newItem: News) = oldItem.link == newItem.link

        override fun areContentsTheSame(oldItem: News, newItem: News) = oldItem == newItem
    }
}
