/*
 * Awaits fetchPixClarificationRequired and writes its result into the model's consentGiven
 * property.
 */
package app.profile3

suspend fun ProfileScreenModel.LoadFlagCoroutine() {
    val pixCheckUseCase = fetchPixClarificationRequired()
    consentGiven = pixCheckUseCase
}
