/*
 * A function object that builds a new BatchSender3 on every call, reading the owner's resource
 * loader and request count at that moment.
 */
package ru.telvolin.analytics.sdk2

// Создаёт BatchSender3 из зависимостей owner
internal class SdkInstanceFactory(
    val owner: AnalyticsDependencies
) : () -> BatchSender3 {
  override fun invoke(): BatchSender3 {
    val owner = owner
    return BatchSender3(
        resourceLoader = owner.resourceLoader.value,
        prirodaCount = owner.policyRepository.internalApi.value.requestCount
    )
  }
}
