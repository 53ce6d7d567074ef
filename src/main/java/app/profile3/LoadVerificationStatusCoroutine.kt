package app.profile3

import app.result2.unwrap

/**
 * The status is unwrapped before storing, so the setter receives the bare value, not a Result2.
 */
suspend fun ProfileScreenModel.LoadVerificationStatusCoroutine() {
    val result = getVerificationInteractor().fetchVerificationStatus()
    setVerificationStatus(result.unwrap())
}
