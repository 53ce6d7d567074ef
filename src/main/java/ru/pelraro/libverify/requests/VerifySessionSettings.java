/*
 * Holds two session options, a nullable Boolean call-UI flag and an external id string. Both are
 * set in the constructor and read back through getters, and no setters are defined.
 */
package ru.pelraro.libverify.requests;

import ru.pelraro.notify.core.utils.Gsonable;

public final class VerifySessionSettings implements Gsonable {
    private final Boolean isCallUIEnabled;
    private String externalId;

    public VerifySessionSettings(Boolean isCallUIEnabled, String externalId) {
        this.isCallUIEnabled = isCallUIEnabled;
        this.externalId = externalId;
    }

    public Boolean getCallUIEnabled() {
        return isCallUIEnabled;
    }

    public String getExternalId() {
        return externalId;
    }
}
