/*
 * Broadcast receiver that reacts only to the Play services SMS_RETRIEVED action. It hands the
 * received intent on as JobIntentService work for SmsRetrieverService, using a job id read from an
 * integer resource.
 */
package ru.pelraro.libverify.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import ru.pelraro.libverify.R;
import ru.pelraro.notify.core.utils.FileLog;

public class SmsRetrieverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or any other action, is ignored silently.
        if (!(context == null || intent == null ||
                !"com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction()))) {
                FileLog.v("SmsRetrieverReceiver", "sms retrieved action received");
                context = context.getApplicationContext();
                int jobId = SmsRetrieverService.SMS_SAVE_STATE_TIMEOUT;
                // The resource lookup and the enqueue share one try block, so any failure in
                // either is logged rather than thrown out of onReceive.
                try {
                    jobId = context.getResources().getInteger(R.integer.libnotify_sms_retriever_job_id);
                    JobIntentService.enqueueWork(context.getApplicationContext(), SmsRetrieverService.class, jobId, intent);
                } catch (Throwable th) {
                    FileLog.e("SmsRetrieverService", "failed to start a service", th);
                }
        }
    }
}
