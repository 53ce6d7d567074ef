/*
 * Exposes the owner's lazy SdkConfigStore as a function; each call reads its value.
 */
package ru.telvolin.analytics.sdk2

private class LazyConfigInitializer(private val owner: AnalyticsDependencies) : () -> SdkConfigStore {
    override fun invoke(): SdkConfigStore = owner.sdkConfigStoreLazy.value
}
