// Stand-in for the notify-core SDK (ru.pelraro.notify.core.accounts.SimCardReaderImpl): reads the device's SIM cards; built by SimCardReaderImpl_Factory.
package ru.pelraro.notify.core.accounts;

import android.content.Context;

public class SimCardReaderImpl {
    private final Context context;

    public SimCardReaderImpl(Context context) {
        this.context = context;
    }
}
