/*
 * Fetches the verification status and stores the result's getOrNull value in verificationStatus.
 */
package app.profile3

import app.result2.getOrNull

suspend fun ProfileScreenModel.LoadVerificationStatusCoroutine() {
    val result = verificationInteractor.fetchVerificationStatus()
    verificationStatus = result.getOrNull()
}
