/*
 * Lists the posts of a user's appeal as message bubbles. Each holder fills in the date, comment
 * and sender, and picks the text colour and bubble tint by the row's position. When the post has
 * photos, the holder also gives its nested photo list a fresh PhotoAdapter. Holders are reused, so
 * bind clears the date and hides the photo container first, so that a reused holder does not keep
 * them from an earlier post.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import kotlinx.android.synthetic.main.list_item_message.view.*
import org.jetbrains.anko.textColor
import ru.altavan.app.R
import ru.altavan.app.data.api.model.UserProblemPost
import ru.altavan.app.ui.base.BaseAdapter
import ru.altavan.app.ui.base.BaseViewHolder
import ru.altavan.app.utils.DateFormatterUtil
import ru.altavan.app.utils.show

class PostAdapter : BaseAdapter<UserProblemPost, PostAdapter.PostViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAdapter.PostViewHolder =
            PostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_message, parent, false))

    class PostViewHolder(view: View) : BaseViewHolder<UserProblemPost>(view) {

        // Tint the comment view had when the holder was inflated. Even rows put it back, because
        // odd rows overwrite the tint through setBackground and the same holder may later show
        // either kind of row.
        private val defaultCommentTint = ViewCompat.getBackgroundTintList(itemView.tvComment)

        override fun bind(item: UserProblemPost) {
            // The date is set only if createDateTimeUtc is present and parses; otherwise
            // tvDateTime is cleared.
            itemView.tvDateTime.text = null
            item.createDateTimeUtc?.let { dateUtc ->
                DateFormatterUtil.stringToDate(dateUtc)?.let { date ->
                    itemView.tvDateTime.text = itemView.context.getString(
                            R.string.title_format_at,
                            DateFormatterUtil.dateToString(date),
                            DateFormatterUtil.timeToString(date)
                    )
                }
            }

            itemView.tvComment.text = item.comment
            // Row parity, not the post's author, decides the style. Positions 0, 2, 4 get the
            // primary colour and the default tint, and show the support label only when
            // operatorName is set. Positions 1, 3 get the placeholder colour, the operator name or
            // else the finish-ride label, and the user comment tint.
            if (adapterPosition % 2 == 0) {
                itemView.tvPostOwner.textColor = ContextCompat.getColor(itemView.context, R.color.colorPrimary)
                ViewCompat.setBackgroundTintList(itemView.tvComment, defaultCommentTint)
                item.operatorName?.let {
                    itemView.tvPostOwner.text = itemView.context.getString(R.string.support_response)
                }
            } else {
                itemView.tvPostOwner.textColor = ContextCompat.getColor(itemView.context, R.color.number_placeholder)
                item.operatorName?.let {
                    itemView.tvPostOwner.text = item.operatorName
                } ?: run {
                    itemView.tvPostOwner.text = itemView.context.getString(R.string.transport_action_finish_ride)
                }
                setBackground(R.color.bg_user_comment)
            }
            itemView.photosContainer.visibility = View.GONE
            // With null or empty photos the container stays hidden and the recycler keeps whatever
            // adapter it had. Otherwise a new PhotoAdapter is created on every bind and filled
            // with the photo names.
            if (item.photos.isNullOrEmpty()) return
            val adapter = PhotoAdapter()
            itemView.recyclerViewPhotos.adapter = adapter
            adapter.replace(item.photos)
            itemView.photosContainer.show()
        }

        // On API 23 (M) and above the platform backgroundTintList is set, and below it the support
        // tint property is used. In both cases the colour resource is turned into a single-colour
        // state list.
        private fun setBackground(color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.tvComment.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(itemView.context, color)
                )
            } else {
                itemView.tvComment.supportBackgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(itemView.context, color)
                )
            }
        }
    }
}
