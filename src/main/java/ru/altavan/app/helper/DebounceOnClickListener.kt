/*
 * Wraps a click handler so that clicks arriving less than a set interval after the last accepted
 * click are dropped.
 */
package ru.altavan.app.helper

import android.view.View

class DebounceOnClickListener(
    private val interval: Long,
    private val listenerBlock: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // With an interval of 500, clicks at t, t+300 and t+600 run at t and t+600. Dropped clicks
        // do not move lastClickTime.
        if (currentClickTime - lastClickTime >= interval) {
            lastClickTime = currentClickTime
            listenerBlock(v)
        }
    }
}
