/*
 * A banner that shows the current geo-fence state and slides open or closed by animating its
 * layout height. `setGeoFenceState` applies the state's background, icon, title colour and title
 * text. `show` and `hide` each cancel the other's animator before running their own. Both
 * animators are created lazily and change `layoutParams.height` between 0 and the geo_fence_height
 * dimension over one second.
 */
package ru.altavan.app.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.altavan.app.R
import ru.altavan.app.domain.entity.geo_fence.GeoFenceState

class GeoFenceView : ConstraintLayout {

    /**
     * The dimension is read on first use, converted from pixels as a float to an int.
     */
    private val geoFenceHeight: Int by lazy {
        resources.getDimension(R.dimen.geo_fence_height).toInt()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {
        isClickable = true
        inflate(context, R.layout.geo_fence_view, this)
    }

    fun setGeoFenceState(state: GeoFenceState, maxSpeed: Int){
        findViewById<ConstraintLayout>(R.id.geoFenceContainer).setBackgroundResource(state.backgroundId)
        findViewById<AppCompatImageView>(R.id.geoFenceImage).setImageResource(state.iconId)
        findViewById<AppCompatTextView>(R.id.geoFenceTitle).setTextColor(ContextCompat.getColor(context, state.textColorId))
        // Only FOG and LOW_SPEED put the speed into the title format and show the separate speed
        // value; every other state hides that value.
        when(state){
            GeoFenceState.FOG, GeoFenceState.LOW_SPEED -> {
                findViewById<AppCompatTextView>(R.id.geoFenceTitle).text = context.getString(state.textId, maxSpeed)
                findViewById<AppCompatTextView>(R.id.maxSpeedValue).visibility = VISIBLE
                findViewById<AppCompatTextView>(R.id.maxSpeedValue).text = "$maxSpeed"
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.geoFenceTitle).text = context.getString(state.textId)
                findViewById<AppCompatTextView>(R.id.maxSpeedValue).visibility = GONE
            }
        }
    }

    fun show(){
        hideAnimator.cancel()
        showAnimator.start()
        // `hide` never changes visibility, so after hiding the view stays VISIBLE at height 0.
        visibility = VISIBLE
    }

    fun hide(){
        showAnimator.cancel()
        // A fixed height is used as the start value. A negative value such as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) falls back to the measured height. Hiding halfway through showing to
        // 100 therefore starts near 50, with no jump.
        hideAnimator.setIntValues(if (layoutParams.height >= 0) layoutParams.height else height, 0)
        hideAnimator.start()
    }

    /**
     * The view always grows from 0, whatever its current height is.
     */
    private val showAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, geoFenceHeight)
            .setDuration(ANIMATION_DURATION)
            .apply {
                addUpdateListener {
                    // The value is cast to Int because the animator was built with `ofInt`.
                    layoutParams.height = animatedValue as Int
                    requestLayout()
                }
            }
    }

    private val hideAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(geoFenceHeight, 0)
            .setDuration(ANIMATION_DURATION)
            .apply {
                addUpdateListener {
                    layoutParams.height = animatedValue as Int
                    requestLayout()
                }
            }
    }

    companion object {
        private const val ANIMATION_DURATION = 1000L
    }
}
