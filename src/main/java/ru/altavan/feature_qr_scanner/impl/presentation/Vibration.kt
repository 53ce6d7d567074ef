/*
 * Fires one 100 ms vibration at the default amplitude and does nothing when the vibrator service
 * is missing or the device has none. VibrationEffect needs API level 26 or higher.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.fragment.app.FragmentActivity

/**
 * A short buzz when a code is read (SideEffect.Vibrate).
 */
fun FragmentActivity.vibrate() {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (!vibrator.hasVibrator()) return
    vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
}
