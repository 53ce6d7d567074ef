/*
 * RecyclerView adapter that owns its own list of SplashMessage items and shows each in
 * list_item_splash_warning. Items are only appended one at a time or all cleared. Each row's text
 * is chosen from the device's default locale language at bind time.
 */
package ru.altavan.app.ui.splash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseViewHolder

class SplashMessagesAdapter : RecyclerView.Adapter<SplashMessagesAdapter.MessagesHolder>() {

    private val items = arrayListOf<SplashMessage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesHolder {
        return MessagesHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_splash_warning, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MessagesHolder, position: Int) {
        holder.bind(items[position])
    }

    fun addItem(item: SplashMessage) {
        items.add(item)
        // The new item is always last, so its index is size - 1, and existing rows are not
        // rebound.
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        items.clear()
        // Every row is gone, so the whole set is reported as changed.
        notifyDataSetChanged()
    }

    class MessagesHolder(view: View) : BaseViewHolder<SplashMessage>(view) {
        override fun bind(item: SplashMessage) {
            // ISO 639 codes: "uk" picks textUa, "kk" picks textKz, and any other, such as "de",
            // falls back to textEng.
            itemView.findViewById<TextView>(R.id.splashMessageText).text = when (Locale.getDefault().language) {
                "ru" -> item.textRu
                "uk" -> item.textUa
                "kk" -> item.textKz
                else -> item.textEng
            }
        }
    }

}
