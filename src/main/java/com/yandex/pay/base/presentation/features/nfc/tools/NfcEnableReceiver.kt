/*
 * Tracks whether the NFC adapter is on by listening for adapter-state broadcasts and publishing
 * the latest value as a StateFlow. The flow starts from the initial value given to the
 * constructor. Updates are emitted only while a coroutine scope is attached through setScope, so
 * broadcasts that arrive before setScope or after clearScope are dropped. Register the receiver
 * with the filter returned by createFilter.
 */
package com.yandex.pay.base.presentation.features.nfc.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class NfcEnableReceiver(
    isEnableAtStart: Boolean,
) : BroadcastReceiver() {

    private var scope: CoroutineScope? = null

    /**
     * Holds the last reported state; StateFlow skips emissions equal to the current value, so
     * repeated broadcasts of the same state cause no extra updates.
     */
    private val enabledState = MutableStateFlow(isEnableAtStart)

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    fun clearScope() {
        this.scope = null
    }

    val enabled: StateFlow<Boolean> = enabledState

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
            // If the extra is missing, the state defaults to STATE_OFF and is reported as
            // disabled.
            val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
            // Transitional states are reported as the state being entered
            when (state) {
                NfcAdapter.STATE_ON -> scope?.launch {
                    enabledState.emit(true)
                }

                NfcAdapter.STATE_OFF -> scope?.launch {
                    enabledState.emit(false)
                }

                NfcAdapter.STATE_TURNING_ON -> scope?.launch {
                    enabledState.emit(true)
                }

                NfcAdapter.STATE_TURNING_OFF -> scope?.launch {
                    enabledState.emit(false)
                }
            }
        }
    }

    companion object {

        fun createFilter(): IntentFilter {
            return IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        }
    }
}
