/*
 * Static helpers around the FirebaseInstanceId singleton: one deletes the instance ID, and the
 * other requests a token for a sender ID with the scope "FCM".
 */
package ru.pelraro.notify.core.gcm;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class IdProvider {
    public static void deleteId(Context context) throws IOException {
        FirebaseInstanceId.getInstance().deleteInstanceId();
    }

    public static String getId(Context context, String senderId) throws IdException {
        try {
            return FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
        } catch (IOException e) {
            // The IOException is kept as the cause of the IdException.
            throw new IdException(e);
        }
    }
}
