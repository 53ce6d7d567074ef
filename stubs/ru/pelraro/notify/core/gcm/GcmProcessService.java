// Stand-in for the notify-core SDK (ru.pelraro.notify.core.gcm.GcmProcessService): processes the SDK's push messages and token.
// InternalFactory calls it only for an installed SDK (see storage.Installation), which the stand-in never is.
package ru.pelraro.notify.core.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public final class GcmProcessService {
    private GcmProcessService() {
    }

    public static void processMessage(Context context, String serverId, Bundle data) {
    }

    public static void processMessage(Context context, String serverId, Map<String, String> data) {
    }

    public static void refreshToken(Context context) {
    }
}
