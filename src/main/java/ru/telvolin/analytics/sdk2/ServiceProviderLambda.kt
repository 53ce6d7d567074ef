/*
 * Supplies the owner's lazily held install referrer cache repository, returning that same value
 * each call.
 */
package ru.telvolin.analytics.sdk2

internal class ServiceProviderLambda(private val owner: AnalyticsDependencies) :
    () -> ru.telvolin.analytics.sdk2.InstallReferrerCacheRepo {
    override fun invoke(): ru.telvolin.analytics.sdk2.InstallReferrerCacheRepo {
        return owner.cacheRepository.value
    }
}
