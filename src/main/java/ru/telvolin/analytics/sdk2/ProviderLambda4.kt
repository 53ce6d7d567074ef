/*
 * Supplies the InstallReferrerCacheRepo by reading owner.installReferrerCache.value on each call.
 */
package ru.telvolin.analytics.sdk2

internal class ProviderLambda4(private val owner: AnalyticsDependencies) : Function0<InstallReferrerCacheRepo> {
    override operator fun invoke(): InstallReferrerCacheRepo = owner.installReferrerCache.value
}
