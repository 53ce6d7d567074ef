package ru.altavan.app.ui.stories

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import ru.altavan.app.R
import app.datetime.dpToPxRounded as dpToPx

/**
 * Builds one segment of the tutorial story progress row; each call returns a fresh bar for a
 * horizontal LinearLayout.
 */
object TutorialProgressBarFactory {

    val DISTANCE_BETWEEN_PROGRESS_BARS = 4.dpToPx()

    fun create(context: Context): ProgressBar {
        // Inflated without a parent, so the XML root layout params are dropped and the ones set
        // below apply instead.
        return (LayoutInflater.from(context).inflate(R.layout.progressbar_tutorial, null) as ProgressBar).apply {
            val parentLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Weight 1 on every bar splits the row width equally among however many bars are
            // added.
            parentLayoutParams.weight = 1.0f
            // Half the gap on each side makes neighbouring bars 4dp apart, with 2dp left at the
            // outer edges.
            parentLayoutParams.marginStart = DISTANCE_BETWEEN_PROGRESS_BARS / 2
            parentLayoutParams.marginEnd = DISTANCE_BETWEEN_PROGRESS_BARS / 2
            layoutParams = parentLayoutParams
            // SRC_IN keeps the drawable's shape and alpha but paints the progress white.
            progressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }
    }

}
