// Stand-in for the notify-core SDK (ru.pelraro.notify.core.storage.UnsafeInstallation): the older installation record; none exists here.
package ru.pelraro.notify.core.storage;

import android.content.Context;

public final class UnsafeInstallation {
    private UnsafeInstallation() {
    }

    public static boolean hasInstallation(Context context) {
        return false;
    }
}
