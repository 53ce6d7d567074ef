/*
 * Holds constants for the season-results screen: string and plurals ids grouped under ResourceIds,
 * a background drawable id, and a gradient brush. The brush runs from (0,0) to Offset.Infinite
 * with x set to 0. Compose maps that end point to the bottom edge of the drawn area, so the three
 * stops at 0, 0.5 and 1 fall at the top, middle and bottom at any height.
 */
package app.obderex

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.resources2.R

/**
 * As a Kotlin object, it is created once on first access and shared by all callers. None of its
 * fields can be reassigned.
 */
object ObdeRexTheme {
    /**
     * Each property forwards one generated R id, and its name need not match the resource it
     * holds. For example, teamLabel holds season_results_back, so read the right-hand side to know
     * which text a caller gets.
     */
    object ResourceIds {
        val primaryText: Int = R.string.season_results_score
        val secondaryText: Int = R.string.season_results_date
        val header: Int = R.string.season_results_team
        val footer: Int = R.string.season_results_header_subtitle
        val caption: Int = R.string.season_results_header_title
        val divider: Int = R.string.season_results_trophy
        val badge: Int = R.string.season_results_summary_toast_text
        val emptyState: Int = R.string.season_results_summary_text
        val errorState: Int = R.string.season_results_summary_retry
        val loadingState: Int = R.string.season_results_summary_title
        val retryLabel: Int = R.string.season_results_summary_subtitle
        val sortLabel: Int = R.string.season_results_summary_share
        val rankLabel: Int = R.string.season_results_medal
        val scoreLabel: Int = R.string.season_results_summary_ranking
        val trophyIcon: Int = R.string.season_results_trophy_icon
        val medalIcon: Int = R.string.season_results_summary_message
        val backButton: Int = R.string.season_results_close
        val nameLabel: Int = R.string.season_results_name
        val teamLabel: Int = R.string.season_results_back
        val yearLabel: Int = R.string.season_results_rank
        /**
         * This is a plurals id, not a string id: the record day's ride count.
         */
        val dimenPadding: Int = R.plurals.season_results_padding
        /**
         * After the plurals id above, this is a plain string id again and is resolved with an
         * ordinary string lookup.
         */
        val spacingLabel: Int = R.string.season_results_element_spacing
        val iconArrow: Int = R.string.season_results_icon_arrow
        val iconStar: Int = R.string.season_results_icon_star
        val dateLabel: Int = R.string.season_results_date_label
        /**
         * This is also a plurals id rather than a string id: the feedback count.
         */
        val dimenSmallSpacing: Int = R.plurals.season_results_vertical_spacing_small
        /**
         * countLabel points to season_results_level, not to either plurals resource.
         */
        val countLabel: Int = R.string.season_results_level
        val statusLabel: Int = R.string.season_results_status
        val tabTitle: Int = R.string.season_results_summary_step
        val tabSubtitle: Int = R.string.season_results_title
        val contentDescription: Int = R.string.season_results_content_description
        val sheetTitle: Int = R.string.season_results_wheel
        val sheetSubtitle: Int = R.string.season_results_speed
        val sheetAction: Int = R.string.season_results_seats
        val filterLabel: Int = R.string.season_results_max_weight
        val filterHint: Int = R.string.season_results_length
        /**
         * The last string id. From here down, the fields are a drawable id and a brush rather than
         * text.
         */
        val summaryLabel: Int = R.string.season_results_summary_rules
    }

    /**
     * A drawable id rather than a string id, which is why it sits outside ResourceIds.
     */
    val background: Int = R.drawable.season_results_background

    // Top-to-bottom gradient
    val gradient: Brush = Brush.linearGradient(
        0f to Color(0xFF4A25B8),
        0.5f to Color(0xFF804AFF),
        1f to Color(0xFFD6B6FF),
        start = Offset.Zero,
        end = Offset.Infinite.copy(x = 0f)
    )
}
