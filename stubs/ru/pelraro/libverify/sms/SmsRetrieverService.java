// Stand-in for the libverify SDK (ru.pelraro.libverify.sms.SmsRetrieverService): the job that takes a retrieved SMS from SmsRetrieverReceiver.
package ru.pelraro.libverify.sms;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public class SmsRetrieverService extends JobIntentService {
    /** The receiver's fallback job id when the resource cannot be read. */
    public static final int SMS_SAVE_STATE_TIMEOUT = 2366;

    @Override
    protected void onHandleWork(Intent intent) {
    }
}
