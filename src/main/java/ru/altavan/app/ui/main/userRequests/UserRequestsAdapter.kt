/*
 * Binds each UserEntries to a list row that has a date line with the formatted request number, a
 * status badge, a reasons title and a comment subtitle. This class only inflates rows and provides
 * the view holder, and the rest comes from BaseAdapter. Rows are recycled, so the holder saves the
 * layout's default text colors and status tint when it is built and puts them back at the start of
 * every bind, before any state styling. Without that reset, the title color set for a REVIEW or
 * CLOSED row would carry over into the next row bound to that view. setStateStyle turns the raw
 * state into a localized label and a tint color, and setBackground applies the tint through the
 * property that suits the API level.
 */
package ru.altavan.app.ui.main.userRequests

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.list_item_user_request.view.*

import ru.altavan.app.R
import ru.altavan.app.data.api.model.UserEntries
import ru.altavan.app.ui.base.BaseAdapter
import ru.altavan.app.ui.base.BaseViewHolder
import ru.altavan.app.utils.DateFormatterUtil

class UserRequestsAdapter : BaseAdapter<UserEntries, UserRequestsAdapter.RequestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RequestViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_user_request, parent, false)
        )

    class RequestViewHolder(view: View) : BaseViewHolder<UserEntries>(view) {

        // These defaults are read from the newly inflated view, before any bind has changed them.
        private val defaultTitleColors: ColorStateList = itemView.tvTitle.textColors
        private val defaultSubTitleColors: ColorStateList = itemView.tvSubTitle.textColors
        // Below API 23 the tint is read through the support property. It can be null when the
        // layout sets no tint, and that null is what gets restored.
        private val defaultStatusTint: ColorStateList? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) itemView.tvStatus.backgroundTintList
            else itemView.tvStatus.supportBackgroundTintList

        override fun bind(item: UserEntries) {
            // If the date can't be parsed, tvDate is left empty.
            itemView.tvDate.text = ""
            // The reset to an empty string above keeps an unparseable date from showing a recycled
            // row's old date. With requestNumberFormat "A-12", the text becomes "[A-12] " followed
            // by the formatted date.
            DateFormatterUtil.stringToDate(item.createDateTimeUtc)?.let {
                itemView.tvDate.text =
                    "[${item.requestNumberFormat}] ${DateFormatterUtil.dateToString(it)}"
            }

            // Restoring the defaults here means that a state which does not recolor anything still
            // shows the layout's own colors.
            itemView.tvTitle.setTextColor(defaultTitleColors)
            itemView.tvSubTitle.setTextColor(defaultSubTitleColors)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.tvStatus.backgroundTintList = defaultStatusTint
            } else {
                itemView.tvStatus.supportBackgroundTintList = defaultStatusTint
            }

            // The raw state text is shown first, and setStateStyle replaces it with a localized
            // label when it knows the state.
            item.state?.let {
                itemView.tvStatus.text = it
                setStateStyle(it)
            }

            if (!item.reasonDescriptions.isNullOrEmpty()) {
                itemView.tvTitle.visibility = View.VISIBLE
                itemView.tvTitle.text =
                    item.reasonDescriptions.foldIndexed("") { index, acc, s ->
                        if (index != 0) {
                            val sub = s.substring(s.lastIndexOf("-") + 1, s.length)
                            "$acc, $sub"
                        } else {
                            s
                        }
                    }
            } else itemView.tvTitle.visibility = View.GONE

            // The subtitle is hidden when the comment is null or empty, so a blank line never
            // takes up space.
            if (!item.comment.isNullOrEmpty()) {
                itemView.tvSubTitle.visibility = View.VISIBLE
                itemView.tvSubTitle.text = item.comment
            } else itemView.tvSubTitle.visibility = View.GONE
        }

        // Matches the state against the State names, ignoring case. An unknown state keeps its raw
        // text, and the status keeps its default tint.
        private fun setStateStyle(state: String) {
            when {
                // Kotlin's lowercase() does not depend on locale, so the match is the same
                // whatever the device language is.
                state.lowercase() == UserRequestsView.State.NEW.name.lowercase() -> {
                    itemView.tvStatus.text = itemView.context.getString(R.string.legacy_appeal_new)
                    setBackground(R.color.new_request)
                }

                state.lowercase() == UserRequestsView.State.ENQUIRY.name.lowercase() -> {
                    itemView.tvStatus.text = itemView.context.getString(R.string.legacy_appeal_enquiry)
                    setBackground(R.color.enquiry_request)
                }

                // Only REVIEW and CLOSED recolor the title and subtitle text. Other states keep
                // the default text color.
                state.lowercase() == UserRequestsView.State.REVIEW.name.lowercase() -> {
                    itemView.tvStatus.text = itemView.context.getString(R.string.legacy_appeal_review)
                    itemView.tvTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.closed_request))
                    itemView.tvSubTitle.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.closed_request
                        )
                    )
                    setBackground(R.color.review_request)
                }

                state.lowercase() == UserRequestsView.State.RESOLVED.name.lowercase() -> {
                    itemView.tvStatus.text = itemView.context.getString(R.string.legacy_appeal_resolved)
                    setBackground(R.color.resolved_request)
                }

                state.lowercase() == UserRequestsView.State.CLOSED.name.lowercase() -> {
                    itemView.tvStatus.text = itemView.context.getString(R.string.legacy_appeal_closed)
                    itemView.tvTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.closed_request))
                    itemView.tvSubTitle.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.closed_request
                        )
                    )
                    setBackground(R.color.closed_request)
                }
            }
        }

        // Takes a color resource id, not a color value. It resolves the id and wraps it in a
        // single-color ColorStateList, so every view state gets the same tint. API 23 and later
        // use the platform backgroundTintList, and earlier versions use supportBackgroundTintList.
        private fun setBackground(color: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.tvStatus.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        itemView.context,
                        color
                    )
                )
            } else {
                itemView.tvStatus.supportBackgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        itemView.context,
                        color
                    )
                )
            }
        }
    }
}
