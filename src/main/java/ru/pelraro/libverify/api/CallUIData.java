/*
 * Immutable holder for four optional call-UI settings that is turned to and from JSON through the
 * Gsonable marker. Every field is nullable, so an absent value stays distinct from zero or an
 * empty string.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.notify.core.utils.Gsonable;

final class CallUIData implements Gsonable {
    final Integer fallbackTimeout;
    final String callUiPhoneFragmentStart;
    final String preferredDescription;
    final String preferredDescriptionOptional;

    /**
     * The no-argument constructor gives the serializer an instance whose fields all start as null
     * until it fills them reflectively.
     */
    private CallUIData() {
        fallbackTimeout = null;
        callUiPhoneFragmentStart = null;
        preferredDescription = null;
        preferredDescriptionOptional = null;
    }

    public CallUIData(
            Integer fallbackTimeout, String callUiPhoneFragmentStart, String preferredDescription, String preferredDescriptionOptional
    ) {
        this.fallbackTimeout = fallbackTimeout;
        this.callUiPhoneFragmentStart = callUiPhoneFragmentStart;
        this.preferredDescription = preferredDescription;
        this.preferredDescriptionOptional = preferredDescriptionOptional;
    }
}
