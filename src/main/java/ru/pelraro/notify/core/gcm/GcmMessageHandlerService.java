/*
 * Receives Firebase Cloud Messaging callbacks and forwards each one to InternalFactory after
 * writing a verbose FileLog entry for it.
 */
package ru.pelraro.notify.core.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.pelraro.notify.core.api.InternalFactory;
import ru.pelraro.notify.core.utils.FileLog;

public class GcmMessageHandlerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        FileLog.v("GcmMessageHandlerService", "message received from %s with data %s", from, data);

        // The sender and data map are passed on as received, and this service keeps no state of
        // its own between callbacks.
        InternalFactory.deliverGcmMessageIntent(this, from, data);
    }

    @Override
    public void onNewToken(String token) {
        FileLog.v("GcmMessageHandlerService", "token refresh. onNewToken: %s", token);
        // Only the context is passed on; the new token string itself goes no further than the log
        // line above.
        InternalFactory.refreshGcmToken(this);
    }
}
