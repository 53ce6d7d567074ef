/*
 * Awaits loadActiveSubscriptions and writes the result into the model's subscriptions property.
 */
package app.profile3

suspend fun ProfileScreenModel.LoadItemsCoroutine() {
    val subscriptions = loadActiveSubscriptions()
    this.subscriptions = subscriptions
}
