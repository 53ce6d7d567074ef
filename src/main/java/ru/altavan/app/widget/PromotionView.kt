/*
 * Shows a floating badge whose icon reflects a package state and whose title briefly pops up as a
 * bubble for promo codes. Each state setter makes the badge visible or gone and looks up the image
 * and title views from the inflated layout on every call. The bubble runs as a coroutine in the
 * lifecycle scope of the view tree's owner. It is kept in bubbleJob so that later state changes
 * can cancel it.
 */
package ru.altavan.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.utils.visible

/**
 * Класс плавающей плашки, отображающей состояния пакета, а также смежные с ним промокоды.
 * Плашка не имеет открытых полей данных для передачи состояния пакета.
 * @property isFirstShown # Показывается ли бабл впервые.
 */
class PromotionView @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Cleared only when a bubble runs to the end. After that, promo titles are still set, but the
     * title stays hidden for the life of this view.
     */
    private var isFirstShown = true

    private var bubbleJob: Job? = null

    init {
        // Inflated with this view as the root, so the layout's children attach directly to the
        // badge.
        isClickable = true
        inflate(context, R.layout.item_promotion_view, this)
    }

    /**
     * Cancelling a bubble partway through leaves isFirstShown true, so a later promo state shows
     * the bubble again.
     */
    fun setSolteTiaActiveState() {
        bubbleJob?.cancel()
        visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.itemPromotionViewImage)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_daily_on))
        findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).visible(false)
    }

    fun setSolteTiaPromoState(promoTitle: String?) {
        visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.itemPromotionViewImage)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_daily_off))

        // A null title hides the title view. A non-null title is shown only through the bubble
        // timing, and only until one bubble has finished.
        if (promoTitle != null) {
            findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).text = promoTitle
            showBubble()
        } else {
            findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).visible(false)
        }
    }

    private fun showBubble() {
        // The flag clears only when the 6 s sequence ends, so a repeated call before then starts
        // the sequence again. Without a lifecycle owner nothing shows and the flag stays true.
        if (isFirstShown) {
            bubbleJob?.cancel()
            bubbleJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                delay(1000L)
                findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).visible(true)
                delay(5000L)
                findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).visible(false)
                isFirstShown = false
            }
        }
    }

    fun setSubscriptionPromoState(promoTitle: String?) {
        visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.itemPromotionViewImage)
            .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plus_map))
        if (promoTitle != null) {
            findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).text = promoTitle
            showBubble()
        } else {
            findViewById<AppCompatTextView>(R.id.itemPromotionViewTitle).visible(false)
        }
    }

    /**
     * As with the active state, cancelling an unfinished bubble keeps it able to show again.
     */
    fun setInvisibleState() {
        bubbleJob?.cancel()
        visibility = View.GONE
    }

}
