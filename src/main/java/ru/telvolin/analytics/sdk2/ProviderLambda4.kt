package ru.telvolin.analytics.sdk2

import kotlin.jvm.internal.Lambda

/**
 * Reads installReferrerCache.value on every call rather than once at construction.
 */
internal class ProviderLambda4(private val owner: AnalyticsDependencies) : Lambda<InstallReferrerCacheRepo>(0), Function0<InstallReferrerCacheRepo> {
    override operator fun invoke(): InstallReferrerCacheRepo = owner.installReferrerCache.value
}
