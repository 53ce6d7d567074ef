// Stand-in for the SMS verification SDK controls (ru.pelraro.libverify.controls.VerificationListener): what a verification reports.
package ru.pelraro.libverify.controls;

import ru.pelraro.libverify.api.VerificationApi;

public interface VerificationListener {
    void onCompleted(String phoneNumber, String sessionId, String token);

    void onCompletedWithUserId(String phoneNumber, String sessionId, String userId);

    void onError(VerificationApi.FailReason reason);

    void onStateChanged(VerificationController.State state);

    void onProgress(boolean inProgress);

    void onPhoneNumberSearchResult(String phoneNumber);

    void onSmsCodeReceived(String smsCode);

    void onIvrCallCompleted();

    void onIvrCallError(VerificationApi.FailReason reason);

    void onIvrTimeoutUpdated();

    void OnCallUIDescriptorChanged(VerificationApi.CallUIDescriptor descriptor);
}
