package ru.altavan.app.broadcast_receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import ru.altavan.app.domain.feature_toggle.ConfigInteractor

/**
 * Hands one-time codes from SMS Retriever broadcasts to the listener that is currently bound.
 * configInteractor may be null, in which case the line-break separator is used.
 */
class MySMSBroadcastReceiver(private val configInteractor: ConfigInteractor? = null) : BroadcastReceiver() {
    private var otpReceiver: OTPReceiveListener? = null

    /**
     * Replaces any earlier listener. Only one listener receives callbacks at a time.
     */
    fun initOTPListener(receiver: OTPReceiveListener) {
        this.otpReceiver = receiver
    }

    /**
     * After this, codes and timeouts that arrive are dropped silently.
     */
    fun unbindOTPListener() {
        this.otpReceiver = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored. An intent with no extras returns early.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras ?: return
            // A missing status or any other status code is ignored.
            when ((extras[SmsRetriever.EXTRA_STATUS] as Status?)?.statusCode) {
                CommonStatusCodes.SUCCESS -> onSmsSuccess(extras)
                CommonStatusCodes.TIMEOUT -> otpReceiver?.onOTPTimeOut()
            }
        }
    }

    private fun onSmsSuccess(extras: Bundle) {
        val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
        // The code ends with "-" when the "libverify" flag is on, otherwise with a line break
        val separator = if (configInteractor?.getFeatureFlag("libverify")?.isEnabled == true) {
            "-"
        } else {
            "\n"
        }
        // The code is the text after the first ": " (or from the start if there is none) up to the
        // first separator. For example, "Code:
        // 1234\nbye" gives "1234".
        try {
            // With no separator present, indexOf returns -1 and substring throws. The catch below
            // then drops the message.
            message
                ?.substringAfter(": ")
                ?.let { it.substring(0, it.indexOf(separator)) }
                ?.let {
                    // The code is forwarded only if it trims to a valid Int, so non-numeric text
                    // is discarded.
                    if (it.trim().toIntOrNull() != null) {
                        otpReceiver?.onOTPReceived(it.trim())
                    }
                }
        } catch (_: IndexOutOfBoundsException) { }
    }


    /**
     * Callbacks run on the thread that called onReceive.
     */
    interface OTPReceiveListener {
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
