// Stand-in for the SMS verification SDK API (ru.pelraro.libverify.api.VerificationApi): failure reasons, call-UI descriptor, endpoint setting.
package ru.pelraro.libverify.api;

public interface VerificationApi {

    /** Why a verification failed, with a text for the user. */
    enum FailReason {
        OK("No error"),
        GENERAL_ERROR("Verification failed"),
        INCORRECT_PHONE_NUMBER("Incorrect phone number"),
        UNSUPPORTED_NUMBER("This phone number is not supported"),
        INCORRECT_SMS_CODE("Incorrect code"),
        RATELIMIT("Too many attempts, try again later"),
        NO_NETWORK("No network connection"),
        NETWORK_ERROR("Network error");

        public final String description;

        FailReason(String description) {
            this.description = description;
        }
    }

    /** What a call-based verification shows while the call is made. */
    interface CallUIDescriptor {
        String getDescription();
    }

    /** Sets the verification server; null restores the default one. */
    void setApiEndpoint(String endpoint);

    String getApiEndpoint();
}
