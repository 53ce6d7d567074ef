package ru.pelraro.libverify.api;

import ru.pelraro.notify.core.utils.Gsonable;

public class VerificationParameters implements Gsonable {
    private String externalId = null;

    /**
     * Boolean rather than boolean, so null can mean the caller left it unset.
     */
    private Boolean isCallUIEnabled = null;

    public Boolean getCallUIEnabled() {
        return isCallUIEnabled;
    }

    public String getExternalId() {
        return externalId;
    }

    /**
     * @param isCallUIEnabled whether the call UI feature may be used
     *                        default value: null
     */
    public VerificationParameters setCallUIEnabled(Boolean isCallUIEnabled) {
        // Returns this so setters can be chained.
        this.isCallUIEnabled = isCallUIEnabled;
        return this;
    }

    /**
     * @param externalId custom external ID
     *     default value: null
     */
    public VerificationParameters setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
