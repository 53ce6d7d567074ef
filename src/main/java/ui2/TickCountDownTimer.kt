package ui2

import android.os.CountDownTimer

internal class TickCountDownTimer(
    timeUntilTimerEndsInMillis: Long,
    private val interval: Long = 1000L
) : CountDownTimer(timeUntilTimerEndsInMillis, interval) {
    private var cancelled = false
    private var tickListener: ((Int) -> Unit)? = null
    private var finishListener: (() -> Unit)? = null

    /**
     * The flag is set during cancel, so onFinish skips the finish listener; it is cleared after so a restarted run notifies again.
     */
    fun cancelSilently() {
        cancelled = true
        cancel()
        cancelled = false
    }

    fun setOnTickListener(listener: ((Int)->Unit)?) {
        tickListener = listener
    }

    fun setOnFinishListener(listener: (() -> Unit)?) {
        finishListener = listener
    }

    override fun onFinish() {
        if (!cancelled) {
            finishListener?.invoke()
        }
        // Cleared after each finish, so a later finish notifies again.
        cancelled = false
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down: 2999 ms left with a 1000 ms interval reports 2.
        tickListener?.invoke((millisUntilFinished / interval).toInt())
    }
}
