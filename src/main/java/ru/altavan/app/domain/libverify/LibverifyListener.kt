/*
 * Narrows the library's VerificationListener so implementers must write only onCompleted and
 * onError. Every other callback has an empty default body and does nothing unless it is
 * overridden.
 */
package ru.altavan.app.domain.libverify

import ru.pelraro.libverify.api.VerificationApi
import ru.pelraro.libverify.controls.VerificationController
import ru.pelraro.libverify.controls.VerificationListener

interface LibverifyListener : VerificationListener {

    /**
     * Declared again without a body so that each implementer must handle completion itself.
     */
    override fun onCompleted(phoneNumber: String, installationId: String, token: String)

    override fun onError(reason: VerificationApi.FailReason)

    override fun onStateChanged(state: VerificationController.State) {

    }

    override fun onProgress(inProgress: Boolean) {
    }

    override fun onPhoneNumberSearchResult(phoneNumber: String) {
    }

    override fun onCompletedWithUserId(phoneNumber: String, installationId: String, userId: String) {}

    override fun onIvrCallCompleted() {}
    override fun onIvrCallError(reason: VerificationApi.FailReason?) {}
    override fun onIvrTimeoutUpdated() {}

    override fun onSmsCodeReceived(smsCode: String) {

    }
    override fun OnCallUIDescriptorChanged(descriptor: VerificationApi.CallUIDescriptor?) {}
}
