// Stand-in for the notify-core SDK (ru.pelraro.notify.core.storage.Installation): the SDK's installation record; none exists here.
package ru.pelraro.notify.core.storage;

import android.content.Context;

public final class Installation {
    private Installation() {
    }

    public static boolean hasInstallation(Context context) {
        return false;
    }
}
