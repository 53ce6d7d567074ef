// Stands in for com.gauravk.audiovisualizer.visualizer.BarVisualizer (the audio-visualizer library,
// not served): a plain view that keeps its colour and density and draws no bars.
package com.gauravk.audiovisualizer.visualizer

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BarVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var barColor = 0
    private var barDensity = 0f
    private var sessionId = -1

    fun setColor(color: Int) {
        barColor = color
        invalidate()
    }

    fun setDensity(density: Float) {
        barDensity = density
        invalidate()
    }

    /** Follows the player's audio session; this stand-in captures no audio. */
    fun setPlayer(audioSessionId: Int) {
        sessionId = audioSessionId
    }

    fun release() {
        sessionId = -1
    }
}
